package com.evsanix.ui.me.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.evsanix.ApiUrls;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponListFragmentTest {

  /** A coupon link in a web page redeems the coupon, shows it, and the drawer's list then holds it. */
  @Test
  public void couponRedeemedFromALinkIsShownAndListed() throws Exception {
    Backend.start();
    Backend.login("13800000002");
    Bundle args = new Bundle();
    // The protocol page only hosts the WebView; links are handed to its client directly.
    args.putString("url", ApiUrls.userProtocolUrl);
    BaseActivity browse = Backend.open(BrowseFragment.class, args);
    WebView web = Backend.find(browse, WebView.class);
    // true means the WebView will not load the link itself and the app handles it.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cl://coupon/acquire?acquireCode=NEWUSER5"));
    Backend.await(() -> shadowOf(browse).peekNextStartedActivity() != null);
    BaseActivity detail = Backend.openNext(browse);
    assertTrue(detail.getCurrentFragment() instanceof CouponDetailFragment);
    // Only the first digit of the validity date is matched, so the check does not depend on the
    // exact date.
    Backend.await(() -> Backend.texts(detail).contains("¥5\n新用户充电券\n有效期至 2"));

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.coupon).performClick();
    BaseActivity list = Backend.openNext(main);
    Backend.await(() -> Backend.texts(list).contains("新用户充电券"));
  }

  /** A coupon link asks a logged-out user to log in first; a coupon taken twice is refused. */
  @Test
  public void couponLinkNeedsALoginAndRedeemsOnce() throws Exception {
    Backend.start();
    Bundle args = new Bundle();
    args.putString("url", ApiUrls.userProtocolUrl);
    BaseActivity browse = Backend.open(BrowseFragment.class, args);
    WebView web = Backend.find(browse, WebView.class);
    String link = "cl://coupon/acquire?acquireCode=WEEKEND2";
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
    // With nobody logged in, the link starts the registration page instead of redeeming; this call
    // consumes that start.
    Intent login = shadowOf(browse).getNextStartedActivity();
    assertEquals(RegisterFragment.class.getName(), login.getStringExtra("fragment_name"));

    Backend.login("13800000008");
    // Logging in on the backend first means the RESULT_OK the page receives finds a user.
    shadowOf(browse).receiveResult(login, Activity.RESULT_OK, null);
    // Back from login, the page has reloaded the URL it was opened with.
    assertEquals(ApiUrls.userProtocolUrl, shadowOf(web).getLastLoadedUrl());
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    Backend.await(() -> shadowOf(browse).peekNextStartedActivity() != null);
    BaseActivity detail = Backend.openNext(browse);
    Backend.await(() -> Backend.texts(detail).contains("周末充电券"));
    // Same code a second time: the server's refusal is shown as a toast and no page is awaited.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    Backend.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
  }
}
