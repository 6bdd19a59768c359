/*
 * Each test starts with an empty server and a phone logged in, then drives the main screen.
 * Scanned and typed codes are checked for which screen, if any, they open. The charging banner is
 * checked to track the running orders and to retry its poll with a delay when the server is
 * offline. Logging out from the drawer is checked to clear the local session and end it on the
 * server.
 */
package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.api.UserApi;
import com.evsanix.ui.PlugDetailFragment;
import com.evsanix.ui.me.ChargeRecodeFragment;
import com.evsanix.ui.me.card.CardManagerFragment;
import com.obvezo.appbase.app.BaseActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's charging entries: scanned and typed codes, the charging-orders banner; logging
 * out from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
  /**
   * Kept so that a test can switch the server offline partway through.
   */
  private BackendServer server;

  @Before
  public void setUp() throws Exception {
    server = Backend.start();
    Backend.login("13800000005");
  }

  @Test
  public void codesOpenTheScreenOfTheirKind() throws Exception {
    MainActivity main = Backend.openMain();
    // Each code's path kind decides the outcome: a card code opens card management, a plug code
    // opens the plug page, and a shop code opens nothing.
    Backend.scan(main, "http://qr.example/card/300000001");
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    // openNext pops the started intent, so the later peeks see only what a new scan starts; the
    // assertNull below depends on this.
    assertTrue(((BaseActivity) Backend.openNext(main)).getCurrentFragment() instanceof CardManagerFragment);
    Backend.scan(main, "http://qr.example/alicp/10000001");
    Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
    assertTrue(((BaseActivity) Backend.openNext(main)).getCurrentFragment() instanceof PlugDetailFragment);
    Backend.scan(main, "http://qr.example/shop/10000001");
    // A full second of running the looper, so a late start would have been recorded before the
    // check.
    Backend.idle(1000);
    assertNull(shadowOf(main).peekNextStartedActivity());

    // typed: 8 characters at least, and a code the server does not know opens nothing
    main.findViewById(R.id.input_code).performClick();
    View decor = main.getWindow().getDecorView();
    EditText code = decor.findViewById(R.id.content);
    // Seven characters keep the confirm button disabled; the eighth enables it.
    code.setText("9999999");
    assertFalse(decor.findViewById(R.id.positive).isEnabled());
    code.setText("99999999");
    decor.findViewById(R.id.positive).performClick();
    Backend.idle(1000);
    // The toast carries the server's answer for a code it does not know, and no screen is started.
    assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).peekNextStartedActivity());
  }

  @Test
  public void chargingBannerCountsTheOrdersAndOpensTheRecordsForSeveral() throws Exception {
    Backend.topUp(200);
    String first = Backend.startCharging("10000001", "1", 100);
    // Same device, different ports: two running orders for the banner to count.
    String second = Backend.startCharging("10000001", "2", 100);
    MainActivity main = Backend.openMain();
    View banner = main.findViewById(R.id.charging_orders_layout);
    // The banner is filled by a poll, so it appears only after the looper has run it.
    Backend.await(() -> banner.getVisibility() == View.VISIBLE);
    assertEquals("2", ((TextView) main.findViewById(R.id.charging_orders_num)).getText().toString());
    banner.performClick();
    assertTrue(((BaseActivity) Backend.openNext(main)).getCurrentFragment() instanceof ChargeRecodeFragment);

    for (String orderId : new String[]{first, second}) {
      ApiClient.create(OrderApi.class).stopCharging(new JsonRequestBody(Collections.singletonMap("orderId", orderId)))
          .toBlocking().first();
    }
    // The banner hides only once a later poll sees no running orders.
    Backend.await(() -> banner.getVisibility() == View.GONE);

    // out of reach, a failed poll starts again 5 seconds later, not at once
    server.setOffline(true);
    // A private field holding the current poll object; a change of identity means a new poll was
    // started.
    Field poll = MainFragment.class.getDeclaredField("chargingOrdersPoll");
    poll.setAccessible(true);
    MainFragment fragment = (MainFragment) main.getCurrentFragment();
    Object failed = poll.get(fragment);
    // Waits until the offline poll has failed and been replaced.
    Backend.await(() -> poll.get(fragment) != failed);
    Object next = poll.get(fragment);
    Backend.idle(1500);
    // 1.5 seconds after that, the same object is still there, so no new poll started at once; this
    // fits the 5-second delay named above.
    assertSame(next, poll.get(fragment));
  }

  @Test
  public void logOutFromTheDrawerEndsTheSession() throws Exception {
    String token = App.getToken();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Closes the first-start guide by its button text, rather than through close_btn as openMain
    // does.
    Backend.click(main, "我知道了");
    TextView name = main.findViewById(R.id.name);
    // The drawer masks the middle four digits: 13800000005 shows as 138****0005.
    assertEquals("138****0005", name.getText().toString());

    main.findViewById(R.id.exit).performClick();
    Backend.click(main, "确定");
    assertFalse(App.isLoggedIn());
    assertEquals("[点击登录]", name.getText().toString());
    assertEquals(View.GONE, main.findViewById(R.id.exit).getVisibility());
    // The server side of logout happens asynchronously. The old token is polled until the server
    // answers 102, the code ApiClientTest treats as session over.
    Backend.await(() -> ApiClient.create(UserApi.class).getUserInfo(token).toBlocking().first().getCode() == 102);
  }
}
