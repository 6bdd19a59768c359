/*
 * Checks how the API client reacts to session-ending answer codes. After the session is
 * invalidated, the main screen's first request has to log the app out and open a dialog activity
 * with the matching message. The 102 case also checks that the dialog's button restarts the main
 * screen in a cleared task. The 115 case creates the condition by logging the same phone in a
 * second time.
 */
package com.evsanix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import com.evsanix.App;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.ui.login.LogOutFragment;
import com.obvezo.appbase.app.DialogActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

  /** A call answered 102 (session over) logs the app out and says so over the current screen. */
  @Test
  public void callAnswered102ClearsTheTokenAndShowsTheLogoutDialog() throws Exception {
    BackendServer server = Backend.start();
    Backend.login("13800000003");
    // Emptying the server drops the session the login made, while the app still holds its token.
    server.reset();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The logout and the dialog both follow the main screen's asynchronous request, so both are
    // awaited together.
    Backend.await(() -> !App.isLoggedIn() && shadowOf(main).peekNextStartedActivity() != null);
    DialogActivity dialog = Backend.openNext(main);
    assertTrue(dialog.getCurrentFragment() instanceof LogOutFragment);
    assertTrue(Backend.texts(dialog).contains("账号登录已过期"));

    dialog.findViewById(com.evsanix.R.id.positive).performClick();
    Intent next = shadowOf(dialog).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // FLAG_ACTIVITY_CLEAR_TASK starts the main screen in a new task, dropping the screens below
    // the dialog.
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
  }

  /** 115: the phone logged in elsewhere, which ends this session with its own message. */
  @Test
  public void callAnswered115SaysTheAccountLoggedInElsewhere() throws Exception {
    BackendServer server = Backend.start();
    Backend.login("13800000003");
    Map<String, String> body = new HashMap<>();
    body.put("phoneNum", "13800000003");
    UserApi api = ApiClient.create(UserApi.class);
    api.requestSmsCaptcha(new JsonRequestBody(body)).toBlocking().first();
    body.put("code", server.smsCode("13800000003"));
    // A second login for the same phone; the test expects the first session's token to be answered
    // with 115 afterwards.
    api.loginSms(new JsonRequestBody(body)).toBlocking().first();

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Backend.await(() -> !App.isLoggedIn() && shadowOf(main).peekNextStartedActivity() != null);
    DialogActivity dialog = Backend.openNext(main);
    assertTrue(Backend.texts(dialog).contains("您的账号在其它手机上登录"));
    assertFalse(App.isLoggedIn());
  }
}
