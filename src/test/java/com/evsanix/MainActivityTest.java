/*
 * Sets up one ended and one running charge, then delivers push broadcasts whose links point at the
 * order list and at each order. For each link it follows the notification's intent through
 * MainActivity, which starts the screen the link names. It also checks the back-press rule: the
 * first press shows a toast, and a second press at the same clock time finishes the activity.
 */
package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.ChargeRecodeFragment;
import com.obvezo.appbase.app.BaseActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The order links a push message carries, opened from its notification; the bill's price tips;
 * leaving by back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void orderLinksOpenTheRecordsAndTheOrderByItsStatus() throws Exception {
    Backend.start();
    Backend.login("13800000006");
    // 200 cents covers the two 100-cent charges started below.
    Backend.topUp(200);
    String ended = Backend.startCharging("10000002", "1", 100);
    ApiClient.create(OrderApi.class).stopCharging(new JsonRequestBody(Collections.singletonMap("orderId", ended)))
        .toBlocking().first();
    // This order stays running, while the first one was stopped above, so the two detail links
    // should open different pages.
    String charging = Backend.startCharging("10000001", "2", 100);

    // all arrive while the app is in the background
    Intent list = push("cl://order/list", "order_list");
    // The notification is looked up by tag; the test expects the order id, or "order_list" for the
    // list link, to be that tag.
    Intent chargingLink = push("cl://order/detail?id=" + charging, charging);
    Intent endedLink = push("cl://order/detail?id=" + ended, ended);
    assertTrue(open(list).getCurrentFragment() instanceof ChargeRecodeFragment);
    assertTrue(open(chargingLink).getCurrentFragment() instanceof ChargingFragment);
    BaseActivity bill = open(endedLink);
    assertTrue(bill.getCurrentFragment() instanceof ChargeEndFragment);
    assertTrue(Backend.texts(bill).contains("已完成订单"));
    // billed by power: the tiers of its price template
    bill.findViewById(R.id.free_desc).performClick();
    Backend.idle(300);
    // Both tiers must be adjacent text views, because Backend.texts separates them with a single
    // newline.
    assertTrue(Backend.texts(bill).contains("1元/2小时 (0~500W)\n1元/1小时 (500W以上)"));
  }

  @Test
  public void backTwiceWithinTwoSecondsExits() throws Exception {
    Backend.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // a device's clock, up for a while
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    main.onBackPressed();
    assertEquals(main.getString(R.string.back_pressed_tips), ShadowToast.getTextOfLatestToast());
    assertFalse(main.isFinishing());
    // The clock is not advanced between the two presses, so this one falls inside the two-second
    // window.
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  /** The intent of the notification a push message with the link makes (the app in background). */
  private static Intent push(String url, String tag) throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Sent as the push SDK's message-received action, with the JSON payload under its message
    // extra. url_bg carries the link that the notification should open.
    app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
        .putExtra("cn.jpush.android.MESSAGE", "{\"cmd\":1,\"url_bg\":\"" + url + "\",\"title\":\"充电\",\"description\":\"订单\"}"));
    Backend.idle(100);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification id 10000 with the given tag; the saved intent of its contentIntent is what
    // tapping the notification would start.
    return shadowOf(shadowOf(manager).getNotification(tag, 10000).contentIntent).getSavedIntent();
  }

  private static BaseActivity open(Intent link) throws Exception {
    // MainActivity receives the link as its launch intent and forwards it to the target screen
    // asynchronously, so the test awaits that start before opening it.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    return Backend.openNext(main);
  }
}
