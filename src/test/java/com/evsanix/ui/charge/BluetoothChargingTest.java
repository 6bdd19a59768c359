/*
 * Exercises charging over Bluetooth against a simulated Charger while the backend is switched
 * offline. The plug page is then built from what the charger reports, starts are answered by the
 * charger, and the charge's order report ends the order kept in ChargeOrderHolder. Each test
 * creates a charger, either through openPlug or directly. Each test's tearDown stops it and
 * releases the shared BluetoothManager. Orders held offline are read back from the
 * ChargeOrderHolder singleton.
 */
package com.evsanix.ui.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import charger.Charger;

import android.support.v7.widget.RecyclerView;

import com.evsanix.Backend;
import com.evsanix.R;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.ui.bluetooth.BluetoothManager;
import com.evsanix.ui.home.HomeFragment;
import com.obvezo.appbase.app.BaseActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Charging over Bluetooth when the phone cannot reach the server: the charger answers itself. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothChargingTest {
  private static final String EQ_NUM = "20000001";
  /**
   * Replaced in every setUp by a freshly started backend, whose setOffline switch cuts the phone
   * off.
   */
  private BackendServer server;
  /**
   * Stays null until openPlug or a test creates it. tearDown calls stop on it, so every test must
   * create one.
   */
  private Charger charger;

  @Before
  public void setUp() throws Exception {
    server = Backend.start();
    Backend.login("13800000001");
    // The holder is a singleton that outlives a single test, so it is refreshed against the new
    // backend before each test.
    ChargeOrderHolder.Singleton.getInstance().refresh();
  }

  @After
  public void tearDown() throws Exception {
    // Stops the charger first, then releases the Bluetooth manager, so the next test starts with
    // neither running.
    charger.stop();
    BluetoothManager.getInstance().release();
  }

  @Test
  public void offlinePlugIsBuiltFromTheChargersDeviceInfoAndPriceTemplate() throws Exception {
    PlugDetailFragment page = (PlugDetailFragment) openPlug().getCurrentFragment();
    ChargingPlug plug = page.getPlug();
    assertTrue(plug.isNoNetwork());
    assertEquals(EQ_NUM, plug.getEqNum());
    assertEquals(Charger.MODEL, plug.getModel());
    // The two ports come from the 2 passed to the Charger constructor in openPlug.
    assertEquals(2, plug.getPortList().size());
    assertEquals(Charger.PRICE, plug.getBillTemplate().get(0).getPrice());
    assertEquals(Charger.MINUTES, plug.getBillTemplate().get(0).getMinutes());
  }

  @Test
  public void chargeStartedOverBluetoothIsKeptAndItsOrderReportEndsIt() throws Exception {
    BaseActivity plug = openPlug();
    startOnTheFirstSocket(plug);
    Backend.await(() -> shadowOf(plug).peekNextStartedActivity() != null);
    BaseActivity charging = Backend.openNext(plug);
    assertTrue(charging.getCurrentFragment() instanceof ChargingFragment);
    List<OfflineOrder> orders = ChargeOrderHolder.Singleton.getInstance().getOfflineOrders();
    assertEquals(1, orders.size());
    // A single offline order is kept, and it counts as one charge in progress.
    assertEquals(200, orders.get(0).getRealStatus());
    assertEquals(1, ChargeOrderHolder.Singleton.getInstance().getChargingCount());

    // the charge ends while the phone is away; the plug page opened again hears the report
    openPlug();
    // Ends the charge on the charger side only. The app hears about it through the plug page
    // opened just above.
    charger.endCharge();
    // The charger confirms the report once, which shows the app acknowledged it exactly once.
    Backend.await(() -> charger.confirmed() == 1);
    orders = ChargeOrderHolder.Singleton.getInstance().getOfflineOrders();
    assertEquals(1, orders.size());
    assertEquals(800, orders.get(0).getStatus());
    assertEquals(0, ChargeOrderHolder.Singleton.getInstance().getChargingCount());
    // The order's price is the charger's own PRICE, taken from its report.
    assertEquals(Charger.PRICE, orders.get(0).getOrderPrice());
  }

  @Test
  public void failedStartShowsTheChargersReasonAndKeepsNoOrder() throws Exception {
    BaseActivity plug = openPlug();
    // Breaks charger socket 1, the same one that list position 0 selects, so charger sockets are
    // numbered from 1.
    charger.breakSocket(1);
    startOnTheFirstSocket(plug);
    // The toast text is the failure reason the charger gave.
    Backend.await(() -> "开启失败, 端口故障".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(plug).peekNextStartedActivity());
    assertTrue(ChargeOrderHolder.Singleton.getInstance().getOfflineOrders().isEmpty());
  }

  @Test
  public void emergencyStopIsClearedWithTheServersCodeOverBluetooth() throws Exception {
    // Built here rather than through openPlug, so the backend is never put offline. The emergency
    // code "2468013" is then expected to come from the server and be sent over Bluetooth.
    charger = new Charger("40000001", 2);
    charger.setEmergency("2468013");
    scan("40000001");
    Backend.await(() -> "开启充电成功".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(charger.inEmergency());
  }

  /** Scans the offline charger's code; with no network the plug page comes over Bluetooth. */
  private BaseActivity openPlug() throws Exception {
    // Only the first call creates the charger and cuts the network. Later calls reuse both, so the
    // page can be opened again mid-charge.
    if (charger == null) {
      charger = new Charger(EQ_NUM, 2);
      server.setOffline(true);
    }
    BaseActivity home = scan(EQ_NUM);
    Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
    return Backend.openNext(home);
  }

  /** Chooses the first socket and 1 yuan, and presses start. */
  private static void startOnTheFirstSocket(BaseActivity plug) throws Exception {
    RecyclerView sockets = plug.findViewById(R.id.list);
    // The click goes to the row's background view, which is where the socket row takes taps.
    sockets.getChildAt(0).findViewById(R.id.background).performClick();
    Backend.idle(300);
    // Picks the amount by its visible "1元" label, then presses start without waiting.
    Backend.click(plug, "1元");
    plug.findViewById(R.id.start).performClick();
  }

  /** Hands the home page a scanned charger code, as the scan screen does. */
  private BaseActivity scan(String eqNum) throws Exception {
    BaseActivity home = Backend.open(HomeFragment.class, null);
    // Sends request code 1001 with the cardNO and cardNOType extras, so the home page handles it
    // as a scanned plug code.
    home.getCurrentFragment().onActivityResult(1001, Activity.RESULT_OK,
        new Intent().putExtra("cardNO", eqNum).putExtra("cardNOType", "/cp/"));
    return home;
  }
}
