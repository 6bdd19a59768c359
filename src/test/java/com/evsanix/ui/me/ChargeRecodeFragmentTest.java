/*
 * Checks the charge records list opened from the main screen. The test makes 21 orders, one more
 * than the 20 a page holds. The first page must show 20 rows plus a footer, and a failed
 * second-page load must be retried by loadMore. In the end all 21 orders appear, the oldest last,
 * and tapping that one opens its bill. With no orders at all the page must show the empty state
 * under its title.
 */
package com.evsanix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import backend.BackendServer;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.obvezo.appbase.app.BaseActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The charge records, from the drawer: 20 a page, the next one as the list's end shows. */
@RunWith(RobolectricTestRunner.class)
public class ChargeRecodeFragmentTest {

  @Test
  public void recordsShowTheOrdersLoadASecondPageAndOpenAnOrder() throws Exception {
    BackendServer server = Backend.start();
    Backend.login("13800000004");
    // 2100 covers 21 charges of 100 each.
    Backend.topUp(2100);
    String first = null;
    for (int i = 0; i < 21; i++) {
      String orderId = Backend.startCharging("10000001", "1", 100);
      // Keeps the first order's id. It is the oldest order and is expected on the second page.
      first = first == null ? orderId : first;
      // Each charge is stopped before the next one starts, so socket 1 is free again for the next
      // start.
      ApiClient.create(OrderApi.class).stopCharging(new JsonRequestBody(Collections.singletonMap("orderId", orderId)))
          .toBlocking().first();
    }
    MainActivity main = Backend.openMain();
    main.findViewById(R.id.charge_record).performClick();
    BaseActivity records = Backend.openNext(main);
    ChargeRecodeFragment page = (ChargeRecodeFragment) records.getCurrentFragment();
    RecyclerView list = records.findViewById(R.id.RecyclerView);
    // hasMore turning true shows the first page has loaded and a second page exists.
    Backend.await(() -> page.hasMore());
    // 20 orders and the footer
    assertEquals(21, list.getAdapter().getItemCount());
    assertTrue(Backend.texts(records).contains("待结算\nApp\n"));
    // The oldest order is absent from the first page, so the list is ordered newest first.
    assertFalse(Backend.texts(records).contains(first));

    // the server refuses the second page once: the next try asks for it again
    server.failNext("/order/list");
    list.scrollToPosition(20);
    // Waits both for the error toast and for loading to end, because loadMore is expected to retry
    // only once no load is in flight.
    Backend.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()) && !page.isLoadingMore());
    page.loadMore();
    Backend.await(() -> !page.hasMore());
    // 20 + 1 orders make 21 rows. With no more pages the footer is gone, so the count matches the
    // first page's 20 rows plus footer.
    assertEquals(21, list.getAdapter().getItemCount());
    Backend.idle(300);
    assertTrue(Backend.texts(records).contains(first));

    // Position 20 is the 21st row, the oldest order, whose id is kept in first.
    list.findViewHolderForAdapterPosition(20).itemView.performClick();
    BaseActivity end = Backend.openNext(records);
    assertTrue(end.getCurrentFragment() instanceof ChargeEndFragment);
    assertTrue(Backend.texts(end).contains("订单编号\n" + first + "\n"));
  }

  @Test
  public void noRecordsShowTheEmptyStateUnderThePagesTitle() throws Exception {
    Backend.start();
    Backend.login("13800000005");
    MainActivity main = Backend.openMain();
    main.findViewById(R.id.charge_record).performClick();
    BaseActivity records = Backend.openNext(main);
    Backend.await(() -> Backend.texts(records).contains("暂无充电记录"));
    // The screen's whole text is an empty line, the empty-state message and then the title, so
    // nothing else is drawn.
    assertEquals("\n暂无充电记录\n充电记录", Backend.texts(records));
  }
}
