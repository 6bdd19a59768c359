/*
 * Gives tests one lazily started BackendServer and points the app's static ApiUrls at it. It also
 * offers helpers that log in, top up and start charges by calling the app's API clients
 * synchronously. Other helpers open screens under Robolectric and drive them. The timing helpers
 * await and idle advance the main looper in step with wall-clock time, so asynchronous replies and
 * delayed timers land; every screen helper ends with an idle for that reason. start must run
 * before any other helper, since they all use server or the URLs it sets.
 */
package com.evsanix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.evsanix.api.ApiClient;
import com.evsanix.api.ChargingDeviceApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.RechargeApi;
import com.evsanix.api.UserApi;
import com.obvezo.appbase.app.BaseActivity;
import com.zbar.Result;
import com.zbar.ZBarScannerView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The backend stand-in for tests, one server for the run, emptied before each test with the app
 * pointed at it; and the ways tests drive the app's screens.
 */
public final class Backend {
  /**
   * Static and created once per test JVM, so later tests reuse the same running server; start
   * resets its data each time.
   */
  private static BackendServer server;

  private Backend() {
  }

  /**
   * Synchronized so that two callers cannot both see null and start two servers. The URLs are
   * reassigned on every call because ApiUrls holds them in static fields.
   */
  public static synchronized BackendServer start() throws Exception {
    if (server == null) {
      server = new BackendServer().start();
    }
    server.reset();
    enableClicks();
    ApiUrls.baseUrl = server.url();
    ApiUrls.chargeProtocolUrl = server.url() + "/front/chargeprotocol.html";
    ApiUrls.userProtocolUrl = server.url() + "/front/userprotocol.html";
    return server;
  }

  /** Logs the phone's user in through the server, as the login screen does. */
  public static void login(String phone) {
    Map<String, String> body = new HashMap<>();
    body.put("phoneNum", phone);
    body.put("nationalCode", "86");
    body.put("type", "1");
    UserApi api = ApiClient.create(UserApi.class);
    api.requestSmsCaptcha(new JsonRequestBody(body)).toBlocking().first();
    // The verification code is read from the server's record for the phone. The same map, now with
    // the code added, is sent as the login body.
    body.put("code", server.smsCode(phone));
    String token = api.loginSms(new JsonRequestBody(body)).toBlocking().first().getData().getToken();
    App.login(token, api.getUserInfo(token).toBlocking().first().getData());
  }

  /** Opens the page in the generic host activity, as Navigation does. */
  public static BaseActivity open(Class<? extends Fragment> page, Bundle args) throws Exception {
    // The host activity picks its page from the canonical class name under "fragment_name"; args
    // are merged into the same extras.
    Intent intent = new Intent().putExtra("fragment_name", page.getCanonicalName());
    if (args != null) {
      intent.putExtras(args);
    }
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    idle(300);
    return activity;
  }

  /** Opens the activity the given one started last. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T openNext(Activity from) throws Exception {
    // This pops the started intent, unlike peekNextStartedActivity, so a second call returns the
    // next one. If nothing was started, next is null and the following line throws
    // NullPointerException.
    Intent next = shadowOf(from).getNextStartedActivity();
    // The cast is unchecked: a caller whose T does not match the started class fails with
    // ClassCastException at its own assignment.
    Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, next).setup().get();
    idle(300);
    return activity;
  }

  /** The texts the window shows, one per line. */
  public static String texts(Activity activity) {
    StringBuilder texts = new StringBuilder();
    collectTexts(activity.getWindow().getDecorView(), texts);
    return texts.toString();
  }

  private static void collectTexts(View view, StringBuilder texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      // A newline is added before each text, so a non-empty result starts with '\n'. Callers that
      // match across lines, such as "a\nb", rely on consecutive text views.
      texts.append('\n').append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /**
   * Runs the main looper, its clock keeping up with real time, until the condition holds, as the
   * app's requests come back and its timers fire.
   */
  public static void await(Callable<Boolean> condition) throws Exception {
    // A real-time deadline of 15 seconds. The condition is checked before any looper work, so one
    // that is already true returns at once.
    long end = System.currentTimeMillis() + 15_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      // Each round sleeps 20 ms of real time, then advances the looper clock by the same 20 ms.
      // This lets network replies from background threads arrive and postDelayed timers come due
      // at roughly real pace.
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
  }

  /** Runs the main looper for a while of real time. */
  public static void idle(long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    // For example, idle(300) makes about 15 rounds of the loop in await, running whatever the main
    // looper has queued during that time.
    await(() -> System.currentTimeMillis() >= end);
  }

  /** Clicks the visible text, or the nearest clickable view holding it, as a finger would. */
  public static void click(Activity activity, String text) throws Exception {
    View view = findText(activity.getWindow().getDecorView(), text);
    if (view == null) {
      throw new AssertionError("no text " + text + " in" + texts(activity));
    }
    // Climbs to the first clickable ancestor. The instanceof check stops at the view root, so if
    // nothing is clickable the click goes to the decor view.
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    idle(300);
  }

  private static View findText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // This is an exact, whole-text match, not a substring match. Hidden subtrees were already
    // skipped above.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = findText(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The first view of the type in the window. */
  public static <T extends View> T find(Activity activity, Class<T> type) {
    return find(activity.getWindow().getDecorView(), type);
  }

  /**
   * Unlike findText, this ignores visibility, so a hidden view of the type can be returned. The
   * search is depth first and tests the view itself before its children.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * ButterKnife's click debounce is one static flag that the main looper turns back on after a
   * click: a test that ended before that left every later click dead.
   */
  private static void enableClicks() throws Exception {
    Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
    enabled.setAccessible(true);
    // The field is static, so the target object is null.
    enabled.setBoolean(null, true);
  }

  /** Puts money in the logged-in user's wallet through the server's payment channel. */
  public static void topUp(int cents) {
    Map<String, String> body = new HashMap<>();
    body.put("amount", String.valueOf(cents));
    body.put("channel", "alipay");
    ApiClient.create(RechargeApi.class).createRechargePayment(new JsonRequestBody(body)).toBlocking().first();
    // Pays the first payment the server lists as pending; with only this top-up pending after a
    // reset, that is the one just created.
    server.pay(server.pendingPayments().get(0));
  }

  /** Starts a charge on the plug's socket from the logged-in user's wallet; the order's id. */
  public static String startCharging(String eqNum, String portId, int cost) {
    Map<String, String> body = new HashMap<>();
    body.put("eqNum", eqNum);
    body.put("portId", portId);
    body.put("cost", String.valueOf(cost));
    // This blocks until the server answers. The returned order id is what OrderApi.stopCharging
    // takes as "orderId".
    return ApiClient.create(ChargingDeviceApi.class).startCharging(new JsonRequestBody(body)).toBlocking().first()
        .getData().getOrderId();
  }

  /** Opens the main screen and closes the month-card guide it shows first. */
  public static MainActivity openMain() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(300);
    // Assumes the guide is showing; if close_btn is not in the layout, findViewById returns null
    // and the click throws.
    main.findViewById(R.id.close_btn).performClick();
    idle(300);
    return main;
  }

  /** Scans the code from the main screen: its scan screen reads it and hands it back. */
  public static void scan(MainActivity main, String code) throws Exception {
    // Granted first so that the scan screen's camera permission check passes.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    main.findViewById(R.id.scan).performClick();
    // Kept because receiveResult finds the request code by this intent. The for-result record is
    // separate from the started-activity queue that openNext pops.
    Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
    BaseActivity scan = openNext(main);
    ((ZBarScannerView) scan.findViewById(R.id.scan_view)).onDecoded(new Result(code));
    // Delivers the scan activity's result code and intent back to the main screen, as
    // onActivityResult would.
    shadowOf(main).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    idle(100);
  }
}
