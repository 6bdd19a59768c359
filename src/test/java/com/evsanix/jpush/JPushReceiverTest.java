/*
 * Checks the push receiver end to end. A raw JSON message sent as the JPush message broadcast is
 * expected to become a notification only when a user is logged in and the app is in the
 * background. Tapping that notification must open the screen named by the message's url. A
 * registration id broadcast while logged in must reach the backend for that account. Both tests
 * start the backend first, and the shared send helper delivers a message and idles so that the
 * assertions see what the receiver did.
 */
package com.evsanix.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.ui.me.WalletFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
  /**
   * url_fg is empty and url_bg names the wallet screen. The notification is expected under the tag
   * "wallet", and once the url is swapped for the order list, under "order_list", so the tag
   * tracks the url.
   */
  private static final String MESSAGE = "{\"cmd\":1,\"url_fg\":\"\",\"url_bg\":\"cl://account/wallet\","
      + "\"title\":\"充值成功\",\"description\":\"您的钱包已到账 50 元\"}";

  /** In the background a logged-in user's message becomes a notification that opens its screen. */
  @Test
  public void customMessageNotifiesWhenLoggedInAndInTheBackground() throws Exception {
    Backend.start();
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    send(app, MESSAGE);
    // No user is logged in yet, so the same message must produce no notification at all.
    assertEquals(0, shadowOf(manager).size());

    Backend.login("13800000005");
    send(app, MESSAGE);
    // Both notifications are looked up with id 10000 and differ only in tag. Two messages with
    // different urls therefore sit side by side rather than one replacing the other.
    Notification notification = shadowOf(manager).getNotification("wallet", 10000);
    assertEquals("充值成功", notification.extras.getString(Notification.EXTRA_TITLE));
    // The saved intent is read before the request-code counter is changed, so it keeps the wallet
    // url for the activity started further down.
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    // a new process counts request codes from the start again; the next message opens its own url
    JPushReceiver.nextRequestCode--;
    // After the decrement this message reuses the previous request code. The url assertion then
    // shows that the new PendingIntent carries the order list url and not the wallet one.
    send(app, MESSAGE.replace("cl://account/wallet", "cl://order/list"));
    Notification next = shadowOf(manager).getNotification("order_list", 10000);
    assertEquals("cl://order/list", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("url"));
    // Building MainActivity from the saved intent plays the part of tapping the first
    // notification. The next activity it starts must host WalletFragment.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
    BaseActivity wallet = Backend.openNext(main);
    assertTrue(wallet.getCurrentFragment() instanceof WalletFragment);

    // in the foreground the app shows it itself: no notification
    manager.cancelAll();
    // The MainActivity set up above is now the resumed activity, which is what the receiver sees
    // as the foreground case.
    Backend.idle(400);
    send(app, MESSAGE);
    assertEquals(0, shadowOf(manager).size());
  }

  /** A registration id JPush issues while a user is logged in is bound to that user. */
  @Test
  public void registrationIdReachesTheServerWhenLoggedIn() throws Exception {
    BackendServer server = Backend.start();
    Backend.login("13800000005");
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
        .putExtra("cn.jpush.android.REGISTRATION_ID", "1a2b3c").setPackage(app.getPackageName()));
    // Passes only once the server has the id "1a2b3c" stored for the logged-in account.
    Backend.await(() -> "1a2b3c".equals(server.pushId("13800000005")));
  }

  /**
   * Targets the broadcast at the app's own package so that only its receiver gets it. The idle
   * that follows lets the broadcast be handled before the caller asserts.
   */
  private static void send(Application app, String message) throws Exception {
    app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
        .putExtra("cn.jpush.android.MESSAGE", message).setPackage(app.getPackageName()));
    Backend.idle(100);
  }
}
