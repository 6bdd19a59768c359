/*
 * Opens the user guide list from the drawer and checks its groups: a closed group shows only two
 * guides, clicking its title shows the rest, a full redraw keeps it open, and a guide opens its
 * detail page.
 */
package com.evsanix.ui.me.useguide;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserGuideFragmentTest {

  @Test
  public void guideFromTheDrawerListsTheGroupsAndOpensAGuide() throws Exception {
    Backend.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.guid).performClick();
    BaseActivity list = Backend.openNext(main);
    // Waits for the list to load from the server before its order is read.
    Backend.await(() -> Backend.texts(list).contains("钱包与充电卡"));
    // a group shows two guides until it is opened
    assertTrue(Backend.texts(list).contains("如何充电\n扫码充电\n输入桩号充电\n钱包与充电卡"));
    Backend.click(list, "如何充电");
    assertTrue(Backend.texts(list).contains("如何充电\n扫码充电\n输入桩号充电\n充电结束\n钱包与充电卡"));
    // drawn again, the opened group stays open
    ((RecyclerView) list.findViewById(R.id.RecyclerView)).getAdapter().notifyDataSetChanged();
    Backend.idle(300);
    assertTrue(Backend.texts(list).contains("如何充电\n扫码充电\n输入桩号充电\n充电结束\n钱包与充电卡"));

    Backend.click(list, "扫码充电");
    BaseActivity detail = Backend.openNext(list);
    assertTrue(detail.getCurrentFragment() instanceof UserGuideDetailFragment);
    String shown = Backend.texts(detail);
    // shown is the assert message, so a failure prints everything the page shows.
    assertTrue(shown, shown.contains("扫码充电\n打开首页, 点击扫码, 对准充电桩上的二维码."));
  }
}
