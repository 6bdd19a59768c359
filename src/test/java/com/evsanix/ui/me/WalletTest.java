/*
 * Drives the wallet screens against the backend from Backend.start, logged in as one phone, and
 * checks what the drawer, the wallet page and the recharge result page show. Each top-up test
 * opens the wallet through a link intent on MainActivity and picks an amount. It then goes through
 * the payment page with pay, which waits until that page finishes. returnResult passes the payment
 * page's result code back to the wallet by hand, because Robolectric does not deliver results
 * between activities itself. The wallet is credited only once server.pay settles a pending
 * payment, so server.pay must follow the request that created it.
 */
package com.evsanix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.RechargeApi;
import com.obvezo.appbase.app.BaseActivity;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet: its balance from the drawer, and top-ups through the payment stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
  private static final String PHONE = "13800000001";
  /**
   * Kept so tests can read and settle the server's pending payments directly.
   */
  private BackendServer server;

  @Before
  public void setUp() throws Exception {
    server = Backend.start();
    Backend.login(PHONE);
  }

  @After
  public void tearDown() {
    // Puts the payment result back to failing after every test, so a success set in one test does
    // not carry into the next.
    Pingpp.setPayResult("fail");
  }

  @Test
  public void drawerShowsTheBalanceTheServerHolds() throws Exception {
    // 50 yuan reach the wallet on the server, past the app's cached user
    Map<String, String> body = new HashMap<>();
    // 5000 here must show as ¥50 below, so the amount field counts hundredths of a yuan.
    body.put("amount", "5000");
    body.put("channel", "alipay");
    // Goes through the API without the UI; toBlocking().first() waits for the response, so the
    // pending payment exists before the next line reads it.
    ApiClient.create(RechargeApi.class).createRechargePayment(new JsonRequestBody(body)).toBlocking().first();
    // Settling the first pending payment is what credits the wallet; the cached user in the app is
    // not told.
    server.pay(server.pendingPayments().get(0));

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Clicking the drawer's balance entry starts the summary page, which openNext builds from the
    // started intent.
    main.findViewById(R.id.blance).performClick();
    BaseActivity summary = Backend.openNext(main);
    // Polls until the summary has fetched the server's balance; the second text is checked only
    // after that, once the page has loaded.
    Backend.await(() -> Backend.texts(summary).contains("¥50"));
    assertTrue(Backend.texts(summary).contains("0张"));
  }

  @Test
  public void unpaidRechargeChangesNothingAndSaysSo() throws Exception {
    BaseActivity wallet = openWalletByLink();
    // t2 is one of the preset amounts; openWalletByLink has already waited for its text.
    wallet.findViewById(R.id.t2).performClick();
    // The result was never set to success here, so the payment page finishes with RESULT_CANCELED.
    BaseActivity recharge = pay(wallet);

    assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
    returnResult(wallet, recharge);
    // Gives the wallet time to react to the cancelled result, so the checks below show that no
    // result page starts and the balance stays 0.
    Backend.idle(500);
    assertNull(shadowOf(wallet).peekNextStartedActivity());
    assertEquals("0", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
  }

  @Test
  public void paidCustomAmountShowsTheResult() throws Exception {
    BaseActivity wallet = openWalletByLink();
    // t6 opens the custom-amount dialog; the 12.5 typed there is the figure the result page
    // reports later.
    wallet.findViewById(R.id.t6).performClick();
    Backend.idle(300);
    ((EditText) wallet.getWindow().getDecorView().findViewById(R.id.content)).setText("12.5");
    wallet.getWindow().getDecorView().findViewById(R.id.positive).performClick();
    Backend.idle(300);
    // Set before pay clicks the charge button, so that click ends in success.
    Pingpp.setPayResult("success");
    BaseActivity recharge = pay(wallet);
    // the payment channel's notice reaches the server
    server.pay(server.pendingPayments().get(0));

    assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    returnResult(wallet, recharge);
    // The wallet starts the result page only after it receives the returned result, so wait for
    // that start before openNext.
    Backend.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
    BaseActivity result = Backend.openNext(wallet);
    Backend.await(() -> Backend.texts(result).contains("账户钱包已成功充值12.5元\n钱包余额为：12.5元"));
    // on to charging: the main screen comes forward
    result.findViewById(R.id.down).performClick();
    Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // getIntExtra falls back to 0 when target_action is absent, so a start without the extra fails
    // this assert.
    assertEquals(MainActivity.ACTION_SHOW_MAIN.intValue(), main.getIntExtra("target_action", 0));
  }

  /** The wallet as a push message's link opens it. */
  private BaseActivity openWalletByLink() throws Exception {
    // MainActivity routes the url extra to the wallet page and starts it.
    Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("url", "cl://account/wallet");
    MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    BaseActivity wallet = Backend.openNext(main);
    // Text in t2 is taken as the sign that the wallet page has loaded its amounts.
    Backend.await(() -> ((TextView) wallet.findViewById(R.id.t2)).getText().length() > 0);
    return wallet;
  }

  /** Goes on to the payment page and pays there; returns the page, closed by the result. */
  private BaseActivity pay(BaseActivity wallet) throws Exception {
    Backend.idle(100);
    wallet.findViewById(R.id.charge).performClick();
    BaseActivity recharge = Backend.openNext(wallet);
    recharge.findViewById(R.id.charge).performClick();
    // The payment page closes itself once it has a result; the caller reads its result code from
    // the returned activity.
    Backend.await(recharge::isFinishing);
    return recharge;
  }

  private static void returnResult(BaseActivity wallet, BaseActivity recharge) {
    // getNextStartedActivityForResult consumes the wallet's recorded start of the payment page, so
    // each pay must be matched by exactly one returnResult.
    Intent started = shadowOf(wallet).getNextStartedActivityForResult().intent;
    shadowOf(wallet).receiveResult(started, shadowOf(recharge).getResultCode(), null);
  }
}
