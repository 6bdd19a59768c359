/*
 * Exercises binding a charging card, reporting it lost, cancelling the loss and rebinding to a new
 * card, through the card list and card manager pages. Steps that only set the scene (bind, the
 * loss in the refresh test, cardStatus) call the API directly and block. The steps under test
 * click through the UI. The shared SMS flow requests a code, reads it back with server.smsCode and
 * types it in right or wrong. Dialog buttons are located by their text with find, and status
 * checks compare numeric codes: 10000 while unbound, 10001 when active, 10002 when reported lost.
 */
package com.evsanix.ui.me.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.UserApi;
import com.obvezo.appbase.app.BaseActivity;
import com.zbar.Result;
import com.zbar.ZBarScannerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Charging cards: bound from the list, reported lost, the loss cancelled, rebound to a new card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
  private static final String PHONE = "13800000001";
  private BackendServer server;

  @Before
  public void setUp() throws Exception {
    server = Backend.start();
    Backend.login(PHONE);
  }

  @Test
  public void cardBoundWithCodeIsListed() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.charge_card).performClick();
    BaseActivity list = Backend.openNext(main);
    list.findViewById(R.id.input_code1).performClick();
    // list is both the window that holds the number dialog and the opener whose next started page
    // is returned.
    BaseActivity manager = enterCardNo(list, list, "300000001");

    typeSmsCode(manager, true);
    // The lost button appears only once the bind has gone through, so its presence marks success.
    Backend.await(() -> manager.findViewById(R.id.lost) != null);
    assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    // Handing the manager's result back makes the list reload and show the bound card.
    shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
        shadowOf(manager).getResultCode(), null);
    Backend.await(() -> Backend.texts(list).contains("300000001\n滨江充电站\n¥30"));
  }

  @Test
  public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
    // Granted first so that the scan click starts the scanner rather than asking for the camera.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    BaseActivity list = Backend.open(CardListFragment.class, null);
    list.findViewById(R.id.scan).performClick();
    BaseActivity scan = Backend.openNext(list);
    ((ZBarScannerView) scan.findViewById(R.id.scan_view)).onDecoded(new Result("https://c.example/CARD/300000001"));
    // Passes the scanner's result intent back to the list, which then opens the manager for the
    // scanned card.
    shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
        shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    Backend.await(() -> shadowOf(list).peekNextStartedActivity() != null);
    BaseActivity manager = Backend.openNext(list);

    typeSmsCode(manager, false);
    Backend.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
    // A refused code leaves the card at 10000, its status before any successful bind.
    assertEquals(10000, cardStatus("300000001"));
    assertTrue(Backend.texts(manager).contains("未激活"));
  }

  @Test
  public void cardOpenedReportedLostAndTheLossCancelled() throws Exception {
    // Bound through the API, so the test starts from an active card.
    bind("300000001");
    BaseActivity manager = openByLink("300000001");
    reportLost(manager);
    Backend.await(() -> "挂失成功".equals(ShadowToast.getTextOfLatestToast()));
    // 10002 after the loss is reported; cancelling below brings it back to 10001.
    assertEquals(10002, cardStatus("300000001"));
    assertTrue(Backend.texts(manager).contains("已冻结"));

    Backend.idle(100);
    manager.findViewById(R.id.cancel_lost).performClick();
    // cancel_lost opens a confirmation, and click takes that dialog's button over any page view
    // with the same text.
    click(manager, "取消冻结");
    Backend.await(() -> "取消挂失成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(10001, cardStatus("300000001"));
    assertTrue(Backend.texts(manager).contains("已激活"));
    assertEquals(View.VISIBLE, manager.findViewById(R.id.lost).getVisibility());
  }

  @Test
  public void lostCardRebindsToANewCardOfItsType() throws Exception {
    bind("300000001");
    BaseActivity manager = openByLink("300000001");
    reportLost(manager);
    // lost_result becomes visible once the loss is recorded; only then does the rebinding entry
    // serve.
    Backend.await(() -> manager.findViewById(R.id.lost_result).getVisibility() == View.VISIBLE);

    // a month card cannot take a stored-value card's place
    Backend.idle(100);
    manager.findViewById(R.id.input_code).performClick();
    // opener is null because a refused number opens no page; the toast is awaited instead.
    enterCardNo(manager, null, "300000002");
    Backend.await(() -> "新卡必须与旧卡类型相同".equals(ShadowToast.getTextOfLatestToast()));

    Backend.idle(100);
    manager.findViewById(R.id.input_code).performClick();
    // An accepted number switches this manager to the new, not yet active card; no new page opens.
    enterCardNo(manager, null, "300000003");
    Backend.await(() -> Backend.texts(manager).contains("未激活"));
    typeSmsCode(manager, true);
    Backend.await(() -> Backend.texts(manager).contains("已激活"));
    // 13800000001 is shown with its middle four digits masked as 138****0001.
    assertTrue(Backend.texts(manager).contains("300000003\n手机号: 138****0001\n滨江充电站\n¥30"));
    assertEquals(10001, cardStatus("300000003"));
  }

  @Test
  public void listedMonthCardShowsItsLossOnRefresh() throws Exception {
    bind("300000002");
    BaseActivity list = Backend.open(CardListFragment.class, null);
    Backend.await(() -> Backend.texts(list).contains("300000002"));
    assertFalse(Backend.texts(list).contains("已冻结"));

    // frozen on the server; the list reloads as it does when the card's page closes
    Map<String, String> body = new HashMap<>();
    body.put("phoneNum", PHONE);
    body.put("nationalCode", "86");
    // This code request names type 11 where bind uses 10; the same map is then reused for the loss
    // call.
    body.put("type", "11");
    ApiClient.create(UserApi.class).requestSmsCaptcha(new JsonRequestBody(body)).toBlocking().first();
    body.put("cardNo", "300000002");
    body.put("status", "10002");
    // The code can only be read back after the blocking request above has returned.
    body.put("code", server.smsCode(PHONE));
    ApiClient.create(ChargingCardApi.class).reportLoss(new JsonRequestBody(body)).toBlocking().first();
    // Calling onActivityResult directly with 102 gives the list the same reload it gets when the
    // card's page closes, without opening that page.
    list.getCurrentFragment().onActivityResult(102, Activity.RESULT_OK, null);
    Backend.await(() -> Backend.texts(list).contains("已冻结\n300000002"));
  }

  /** Types the card number into the card-code dialog; returns the page it opens, if any. */
  private static BaseActivity enterCardNo(Activity in, Activity opener, String cardNo) throws Exception {
    // Gives the dialog time to show before its fields are read from the decor view.
    Backend.idle(300);
    View decor = in.getWindow().getDecorView();
    ((EditText) decor.findViewById(R.id.content)).setText(cardNo);
    decor.findViewById(R.id.positive).performClick();
    if (opener == null) {
      return null;
    }
    Backend.await(() -> shadowOf(opener).peekNextStartedActivity() != null);
    return Backend.openNext(opener);
  }

  /** Asks for an SMS code (typing the phone where the form asks it), then submits it or a wrong one. */
  private void typeSmsCode(Activity manager, boolean right) throws Exception {
    // Read within card_action; a phone that is already filled, as on the bind form, is left as it
    // is.
    EditText phone = manager.findViewById(R.id.card_action).findViewById(R.id.phone);
    if (phone.length() == 0) {
      phone.setText(PHONE);
    }
    manager.findViewById(R.id.verification_code).performClick();
    // The code is issued only after the click's request reaches the server, so poll for it.
    Backend.await(() -> server.smsCode(PHONE) != null);
    String code = server.smsCode(PHONE);
    ((EditText) manager.findViewById(R.id.user_verification_code_edit))
        .setText(right ? code : code.equals("000000") ? "111111" : "000000");
    Backend.idle(100);
    manager.findViewById(R.id.submit).performClick();
  }

  private void reportLost(Activity manager) throws Exception {
    manager.findViewById(R.id.lost).performClick();
    Backend.idle(100);
    typeSmsCode(manager, true);
    // Confirms the loss in the dialog that the submit opened.
    click(manager, "确定挂失");
  }

  private static BaseActivity openByLink(String cardNo) throws Exception {
    Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("url", "cl://card/detail?cardNo=" + cardNo);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    // MainActivity starts the card page only after it routes the link, so wait for that start.
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    return Backend.openNext(main);
  }

  private void bind(String cardNo) {
    Map<String, String> body = new HashMap<>();
    body.put("phoneNum", PHONE);
    body.put("nationalCode", "86");
    // Type 10 requests the code for binding; the code and card number are added to the same map
    // afterwards.
    body.put("type", "10");
    ApiClient.create(UserApi.class).requestSmsCaptcha(new JsonRequestBody(body)).toBlocking().first();
    body.put("cardNo", cardNo);
    body.put("code", server.smsCode(PHONE));
    ApiClient.create(ChargingCardApi.class).bindCard(new JsonRequestBody(body)).toBlocking().first();
  }

  private static int cardStatus(String cardNo) {
    // Reads the status from the server, not from what the page shows.
    return ApiClient.create(ChargingCardApi.class).getCardDetail(cardNo).toBlocking().first().getData().getCardStatus();
  }

  /** Clicks the last view showing the text (a dialog's button before the page's). */
  private static void click(Activity activity, String text) throws Exception {
    Backend.idle(200);
    find(activity.getWindow().getDecorView(), text).performClick();
  }

  /**
   * Depth-first search that returns the view itself on a match, or else the first match among its
   * children taken from last to first, so later-added views such as a dialog's are found before
   * the page's.
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    // For a view that is not a group, i starts at -1 and the loop is skipped; for a group it
    // starts at the last child.
    for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
