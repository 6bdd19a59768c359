/*
 * Drives the socket detail screen against the test backend. A socket is opened by scanning its
 * socket code, which carries its plug's number and its socket number. A charge is then started
 * from the wallet when the balance covers it. When it does not, a dialog asks for a top-up and
 * leads to the wallet, and no order is made. A socket the server does not know leaves a page whose
 * price taps do nothing.
 */
package com.evsanix.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.OrderApi;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.WalletFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The socket screen: reached by a scanned socket code, it starts a charge from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class SocketDetailFragmentTest {

  /**
   * Each test gets a fresh backend and its own account. Only the charge test tops up, so the other
   * tests start with nothing in the wallet.
   */
  @Before
  public void setUp() throws Exception {
    Backend.start();
    Backend.login("13800000002");
  }

  @Test
  public void scannedSocketCodeOpensTheSocketScreenAndStartsACharge() throws Exception {
    Backend.topUp(500);
    BaseActivity socket = scanSocket("20000012");
    assertTrue(socket.getCurrentFragment() instanceof SocketDetailFragment);
    // Socket code 20000012 is shown as socket 2 of plug 10000001, along with the idle status.
    assertTrue(Backend.texts(socket).contains("空闲\n设备编号：\n10000001\n插座编号：\n2\n"));
    socket.findViewById(R.id.charge_time2).performClick();
    Backend.idle(100);
    // charge_time2 costs 2 yuan, which the 500 topped up covers.
    assertTrue(Backend.texts(socket).contains("应付：\n2元"));
    socket.findViewById(R.id.start).performClick();
    Backend.await(() -> shadowOf(socket).peekNextStartedActivity() != null);
    BaseActivity charging = Backend.openNext(socket);
    assertTrue(charging.getCurrentFragment() instanceof ChargingFragment);
    // The amount is awaited rather than asserted at once, because the charging screen may fill it
    // in after it opens.
    Backend.await(() -> Backend.texts(charging).contains("¥2\n"));
  }

  @Test
  public void startWithTooLittleBalanceAsksForATopUpAndStartsNothing() throws Exception {
    // No top-up in this test, so a 1 yuan charge on socket 20000011 cannot be paid.
    BaseActivity socket = scanSocket("20000011");
    socket.findViewById(R.id.charge_time1).performClick();
    Backend.idle(100);
    socket.findViewById(R.id.start).performClick();
    Backend.idle(500);
    // The dialog's title, message and two buttons appear in that order in the screen's text.
    assertTrue(Backend.texts(socket).contains("提示\n余额不足请充值\n取消\n去充值"));
    assertNull(shadowOf(socket).peekNextStartedActivity());
    // no order: the page comes without a record list
    assertNull(ApiClient.create(OrderApi.class).listOrders(1, 20).toBlocking().first().getData().getRecords());
    // Tapping "去充值" must close the dialog and open the wallet screen.
    Backend.click(socket, "去充值");
    assertFalse(Backend.texts(socket).contains("余额不足请充值"));
    BaseActivity wallet = Backend.openNext(socket);
    assertTrue(wallet.getCurrentFragment() instanceof WalletFragment);
  }

  @Test
  public void priceTipsTappedOnASocketThatFailedToLoadDoNothing() throws Exception {
    Bundle args = new Bundle();
    // The socket screen takes its code under "sNO", unlike the plug screen's "pno".
    args.putString("sNO", "29999999");
    BaseActivity socket = Backend.open(SocketDetailFragment.class, args);
    // The taps below are made only after the not-found toast, so they act on a page whose load has
    // failed.
    Backend.await(() -> "插座不存在".equals(ShadowToast.getTextOfLatestToast()));
    socket.findViewById(R.id.show_desc).performClick();
    socket.findViewById(R.id.show_free).performClick();
    Backend.idle(300);
    assertFalse(Backend.texts(socket).contains("元/"));
  }

  /**
   * Socket codes are scanned under the cn path segment, where plug codes use cp. The screen that
   * the main activity starts is returned.
   */
  private static BaseActivity scanSocket(String socketNum) throws Exception {
    MainActivity main = Backend.openMain();
    Backend.scan(main, "http://qr.example/cn/" + socketNum);
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    return Backend.openNext(main);
  }
}
