package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import com.evsanix.ui.me.ChargeRecodeFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** A cl:// url reaching the running main screen opens its page. */
  @Test
  public void routesAClUrlItIsHanded() throws Exception {
    Backend.start();
    Backend.login("13800000006");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    controller.newIntent(new Intent().putExtra("url", "cl://order/list"));
    BaseActivity records = Backend.openNext(controller.get());
    assertTrue(records.getCurrentFragment() instanceof ChargeRecodeFragment);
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
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }
}
