/*
 * Follows a running charge from the main screen's banner to the charging screen, and on to the
 * bill shown once the charge is stopped. Along the way it checks three things. The problem link's
 * dialog must dial a phone number, the six clock digits must not read all zeros, and stopping must
 * lead to ChargeEndFragment. The bill must show the charged amount and the order id, and the
 * server balance must reflect the refund.
 */
package com.evsanix.ui.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evsanix.App;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.UserApi;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The charging screen, reached from the main screen's charging-orders banner; stopping bills. */
@RunWith(RobolectricTestRunner.class)
public class ChargingFragmentTest {

  @Test
  public void stoppingFromTheChargingBannerShowsTheBill() throws Exception {
    Backend.start();
    Backend.login("13800000003");
    Backend.topUp(1000);
    // Prepays 400, which is 4 yuan, on socket 2 of plug 10000001. The returned order id is checked
    // on the bill later.
    String orderId = Backend.startCharging("10000001", "2", 400);
    MainActivity main = Backend.openMain();
    View banner = main.findViewById(R.id.charging_orders_layout);
    // The banner is hidden until the main screen has loaded the running orders, so it is awaited
    // before the tap.
    Backend.await(() -> banner.getVisibility() == View.VISIBLE);
    banner.performClick();
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    BaseActivity charging = Backend.openNext(main);
    assertTrue(charging.getCurrentFragment() instanceof ChargingFragment);
    assertTrue(Backend.texts(charging).contains("已充时长"));

    // the operator's phone
    TextView problem = charging.findViewById(R.id.problem);
    ((Spanned) problem.getText()).getSpans(0, problem.length(), ClickableSpan.class)[0].onClick(problem);
    Backend.idle(300);
    charging.getWindow().getDecorView().findViewById(R.id.positive).performClick();
    Backend.idle(600);
    // getNextStartedActivity takes the dial intent off the queue, so the later peek sees only the
    // bill screen.
    Intent dial = shadowOf(charging).getNextStartedActivity();
    assertEquals("tel:4008001234", dial.getDataString());
    // the clock runs from the pile's start
    StringBuilder clock = new StringBuilder();
    for (int digit : new int[]{R.id.t0, R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5}) {
      clock.append(((TextView) charging.findViewById(digit)).getText());
    }
    // The six digit views together form the elapsed time.
    assertNotEquals("000000", clock.toString());

    // End asks for confirmation first. Pressing the dialog's positive button stops the charge and
    // opens the bill.
    charging.findViewById(R.id.end).performClick();
    Backend.idle(300);
    charging.getWindow().getDecorView().findViewById(R.id.positive).performClick();
    Backend.await(() -> shadowOf(charging).peekNextStartedActivity() != null);
    BaseActivity end = Backend.openNext(charging);
    assertTrue(end.getCurrentFragment() instanceof ChargeEndFragment);
    String bill = Backend.texts(end);
    assertTrue(bill.contains("充电结算"));
    assertTrue(bill.contains("充电完成\n¥1\n订单编号\n" + orderId + "\n"));
    // 4 yuan prepaid, 1 yuan charged
    assertEquals(900, ApiClient.create(UserApi.class).getUserInfo(App.getToken()).toBlocking().first().getData().getAmount());
  }
}
