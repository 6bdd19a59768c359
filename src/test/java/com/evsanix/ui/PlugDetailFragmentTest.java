/*
 * Drives the plug detail screen through the real UI against the test backend. A plug is opened
 * either by scanning its code or by typing it into the main screen's code dialog, and then a
 * socket and an amount are chosen. The helpers openByCode and choose must run in that order: open,
 * pick a socket from the grid, pick an amount, then press start. Balances are read back through
 * UserApi and order counts through OrderApi to check what the server recorded. Both a wallet that
 * is empty on the client and a balance that the server refuses are covered.
 */
package com.evsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evsanix.App;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.OrderApi;
import com.evsanix.api.UserApi;
import com.evsanix.ui.charge.ChargingFragment;
import com.obvezo.appbase.app.BaseActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plug screen: reached by a scanned or typed code, it starts a charge from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class PlugDetailFragmentTest {

  /**
   * Each test gets a fresh backend and the same account. Any test that needs money tops the wallet
   * up itself.
   */
  @Before
  public void setUp() throws Exception {
    Backend.start();
    Backend.login("13800000001");
  }

  @Test
  public void scannedPlugCodeOpensThePlugScreenWithItsSockets() throws Exception {
    MainActivity main = Backend.openMain();
    // A scan of plug code 10000001 must start a new activity, which becomes the plug screen.
    Backend.scan(main, "http://qr.example/cp/10000001");
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    BaseActivity plug = Backend.openNext(main);
    assertTrue(plug.getCurrentFragment() instanceof PlugDetailFragment);
    GridView grid = plug.findViewById(R.id.grid_view);
    assertEquals(4, grid.getChildCount());
    // Backend.texts joins the screen's texts with newlines, so the four socket numbers appear as
    // consecutive lines.
    assertTrue(Backend.texts(plug).contains("\n1\n2\n3\n4\n"));
    // socket 3 is under maintenance
    assertFalse(grid.getChildAt(2).findViewById(R.id.index).isEnabled());
    // Socket 4 stays enabled, which shows that only the maintenance socket is greyed out.
    assertTrue(grid.getChildAt(3).findViewById(R.id.index).isEnabled());
  }

  @Test
  public void walletChargeShowsTheChargingScreenAndLowersTheBalance() throws Exception {
    // Amounts are counted in hundredths of a yuan: 1000 is 10 yuan, and the 1 yuan charge below
    // leaves 1000 − 100 = 900.
    Backend.topUp(1000);
    BaseActivity plug = openByCode("10000001");
    // Picks socket 1 of the grid and the charge_time1 amount, which shows as ¥1 on the charging
    // screen.
    choose(plug, 0, R.id.charge_time1);
    plug.findViewById(R.id.start).performClick();
    Backend.await(() -> shadowOf(plug).peekNextStartedActivity() != null);
    BaseActivity charging = Backend.openNext(plug);
    assertTrue(charging.getCurrentFragment() instanceof ChargingFragment);
    assertTrue(Backend.texts(charging).contains("已充时长"));
    assertTrue(Backend.texts(charging).contains("¥1\n"));
    // The balance is read from the server rather than the screen, so the deduction is checked
    // where it is actually recorded.
    assertEquals(900, ApiClient.create(UserApi.class).getUserInfo(App.getToken()).toBlocking().first().getData().getAmount());
  }

  @Test
  public void startWithTooLittleBalanceShowsTheMessageAndStartsNothing() throws Exception {
    // the wallet chosen with nothing in it
    BaseActivity plug = openByCode("10000001");
    choose(plug, 0, R.id.charge_time1);
    // Opens the payment choice and picks the wallet in the dialog, which lives on the window's
    // decor view rather than in the fragment.
    plug.findViewById(R.id.id1).performClick();
    Backend.idle(300);
    plug.getWindow().getDecorView().findViewById(R.id.wallet).performClick();
    Backend.idle(300);
    plug.findViewById(R.id.start).performClick();
    Backend.idle(500);
    // The wording "余额不足，请充值" comes from the client. The server's refusal below is worded "余额不足,
    // 请先充值", so the two cases can be told apart.
    assertTrue(Backend.texts(plug).contains("余额不足，请充值"));
    // The client refused on its own, so no order reached the server.
    assertEquals(0, orders());

    // the balance shown was spent elsewhere meanwhile: the server refuses
    Backend.topUp(100);
    BaseActivity stale = openByCode("10000001");
    // Spends the whole 100 on socket 2 of the same plug while the stale page still shows the old
    // balance.
    Backend.startCharging("10000001", "2", 100);
    choose(stale, 0, R.id.charge_time1);
    stale.findViewById(R.id.start).performClick();
    Backend.idle(1000);
    assertTrue(Backend.texts(stale).contains("余额不足, 请先充值"));
    // The server refused the start, so the page must not move on to the charging screen.
    assertNull(shadowOf(stale).peekNextStartedActivity());
    // The only order is the one made by startCharging.
    assertEquals(1, orders());
  }

  @Test
  public void priceTipsFollowThePlugsPriceType() throws Exception {
    BaseActivity plug = openByCode("10000001");
    plug.findViewById(R.id.detail_action).performClick();
    Backend.idle(300);
    // A plug billed by time shows a single "1元/1小时" line with no power range such as "(0~".
    assertTrue(Backend.texts(plug).contains("\n1元/1小时\n"));
    assertFalse(Backend.texts(plug).contains("(0~"));

    // billed by power: a notice once, and every tier in the tips
    BaseActivity power = openByCode("10000002");
    assertTrue(Backend.texts(power).contains("按功率计费"));
    // Dismissing the power-billing notice must hide it from the page.
    power.findViewById(R.id.tips_ok).performClick();
    Backend.idle(600);
    assertFalse(Backend.texts(power).contains("按功率计费"));
    power.findViewById(R.id.detail_action).performClick();
    Backend.idle(300);
    assertTrue(Backend.texts(power).contains("1元/2小时 (0~500W)\n1元/1小时 (500W以上)"));
    // Opening the same plug again must not show the notice, so its dismissal outlasts the page.
    assertFalse(Backend.texts(openByCode("10000002")).contains("按功率计费"));
  }

  @Test
  public void pricesTappedOnAPlugThatFailedToLoadDoNothing() throws Exception {
    Bundle args = new Bundle();
    // The plug screen takes its code under the key "pno"; 19999999 is expected to be unknown to
    // the server.
    args.putString("pno", "19999999");
    BaseActivity plug = Backend.open(PlugDetailFragment.class, args);
    // Waits for the server's "设备不存在" toast, so that the taps below happen after the load has
    // failed.
    Backend.await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
    plug.findViewById(R.id.detail_action).performClick();
    plug.findViewById(R.id.charge_time1).performClick();
    Backend.idle(300);
    assertFalse(Backend.texts(plug).contains("元/"));
    // With no plug loaded, no price can be shown and start stays disabled.
    assertFalse(plug.findViewById(R.id.start).isEnabled());
  }

  @Test
  public void prepaidChargeOnADoubleSocketPlugPaysThePrepayAmount() throws Exception {
    Backend.topUp(1000);
    BaseActivity plug = openByCode("10000002");
    plug.findViewById(R.id.tips_ok).performClick();
    Backend.idle(600);
    // Plug 10000002 is billed by power. Its notice must be dismissed first, and charge_time0 is
    // its prepay option.
    choose(plug, 0, R.id.charge_time0);
    assertTrue(Backend.texts(plug).contains("预付5元(最多可免12小时)"));
    plug.findViewById(R.id.start).performClick();
    Backend.await(() -> shadowOf(plug).peekNextStartedActivity() != null);
    BaseActivity charging = Backend.openNext(plug);
    assertTrue(Backend.texts(charging).contains("¥5\n"));
    // The 5 yuan prepay is taken in full at start: 1000 − 500 = 500.
    assertEquals(500, ApiClient.create(UserApi.class).getUserInfo(App.getToken()).toBlocking().first().getData().getAmount());
  }

  private static BaseActivity openByCode(String code) throws Exception {
    MainActivity main = Backend.openMain();
    // Opens the code dialog, whose text field and confirm button live on the window's decor view.
    main.findViewById(R.id.input_code).performClick();
    View decor = main.getWindow().getDecorView();
    ((EditText) decor.findViewById(R.id.content)).setText(code);
    decor.findViewById(R.id.positive).performClick();
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    // Returns the activity that the main screen started for the code, which is the plug screen.
    return Backend.openNext(main);
  }

  private static void choose(BaseActivity plug, int socket, int amount) throws Exception {
    GridView grid = plug.findViewById(R.id.grid_view);
    // Passes the socket index as both position and id. The idles give each tap's result time to
    // show before the next step.
    grid.performItemClick(grid.getChildAt(socket), socket, socket);
    Backend.idle(100);
    plug.findViewById(amount).performClick();
    Backend.idle(100);
  }

  /**
   * Reads the first page of up to 20 orders from the server for the logged-in account.
   */
  private static int orders() {
    // an empty page comes without a record list
    List<?> records = ApiClient.create(OrderApi.class).listOrders(1, 20).toBlocking().first().getData().getRecords();
    return records == null ? 0 : records.size();
  }
}
