/*
 * Covers the ads the welcome screen fetches and caches in Preferences. The launch ad is cached on
 * a first start and shown on the next one with a countdown, a skip, and a coupon link that asks
 * for a login. The loop ads become the main banner, and the popup ad is shown over the main
 * screen. firstStart runs the welcome screen up to its countdown. Each test then waits for the
 * cached list to hold a file path before relying on it. hasEvent checks that the app reported an
 * ad event to the server.
 */
package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.evsanix.bean.BannerAds;
import com.evsanix.bean.LaunchAds;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.google.gson.JsonObject;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

  /** The first start caches the launch ad; the next shows it with its countdown and a skip. */
  @Test
  public void launchAdCachedOnTheFirstStartShowsOnTheNextAndSkips() throws Exception {
    BackendServer server = Backend.start();
    firstStart();
    Backend.await(() -> {
      // The cast is unchecked; a list that holds another type would fail only at get(0). A
      // non-null file path is taken to mean the image is stored locally.
      List<LaunchAds> ads = (List<LaunchAds>) Preferences.getObject("welcomePageAd");
      return ads != null && ads.get(0).getFilePath() != null;
    });

    // A second start, now with the ad cached, so the ad is shown instead of the plain countdown.
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    assertEquals(View.VISIBLE, welcome.findViewById(R.id.skip).getVisibility());
    assertEquals("3s", ((TextView) welcome.findViewById(R.id.tips)).getText().toString());
    welcome.findViewById(R.id.skip).performClick();
    assertTrue(welcome.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    // The report is sent after the skip, so it is awaited rather than checked at once.
    Backend.await(() -> hasEvent(server, "launch-1", 10, 3));
  }

  /** The launch ad's coupon link asks a logged-out user to log in, then redeems the coupon. */
  @Test
  public void launchAdCouponLinkRedeemsAfterTheLogin() throws Exception {
    Backend.start();
    firstStart();
    Backend.await(() -> {
      List<LaunchAds> ads = (List<LaunchAds>) Preferences.getObject("welcomePageAd");
      return ads != null && ads.get(0).getFilePath() != null;
    });

    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    welcome.findViewById(R.id.image).performClick();
    Intent login = shadowOf(welcome).getNextStartedActivity();
    assertEquals(RegisterFragment.class.getName(), login.getStringExtra("fragment_name"));
    // Logs in through the API rather than the register screen, then returns RESULT_OK to the
    // welcome screen as that screen would.
    Backend.login("13800000007");
    shadowOf(welcome).receiveResult(login, Activity.RESULT_OK, null);
    Backend.await(welcome::isFinishing);
    // The welcome screen starts two activities in order: this pops the coupon page, and the
    // getNextStartedActivity call below pops the main screen that follows.
    BaseActivity coupon = Backend.openNext(welcome);
    Backend.await(() -> Backend.texts(coupon).contains("新用户充电券"));
    assertEquals(MainActivity.class.getName(),
        shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
  }

  /** The loop ads the welcome screen caches are the banner's pages; a tap opens the ad's link. */
  @Test
  public void bannerShowsTheAdsTheWelcomeScreenCached() throws Exception {
    BackendServer server = Backend.start();
    WelcomeActivity welcome = firstStart();
    Backend.await(() -> {
      List<BannerAds> ads = (List<BannerAds>) Preferences.getObject("mainPageLoopAd");
      return ads != null && ads.size() == 2 && ads.get(1).getFilePath() != null;
    });

    MainActivity main = Backend.openNext(welcome);
    // mViewPager is read directly as a field of the current MainFragment.
    UltraViewPager pager = ((MainFragment) main.getCurrentFragment()).mViewPager;
    assertEquals(2, pager.getAdapter().getCount());
    Backend.await(() -> hasEvent(server, "banner-1", 1, 1) && hasEvent(server, "banner-2", 1, 1));

    View page = pager.getViewPager().getChildAt(0);
    page.findViewById(R.id.image).performClick();
    // The tap's report comes asynchronously, so it is awaited before the browse screen it started
    // is opened.
    Backend.await(() -> hasEvent(server, "banner-1", 1, 2));
    BaseActivity browse = Backend.openNext(main);
    assertTrue(browse.getCurrentFragment() instanceof BrowseFragment);
    assertEquals(ApiUrls.userProtocolUrl, browse.getIntent().getStringExtra("url"));
  }

  /**
   * The popup ad the welcome screen caches shows over the main screen: a tap opens its link, and
   * the close button closes it.
   */
  @Test
  public void popupAdTheWelcomeScreenCachedShowsOnTheMainScreen() throws Exception {
    BackendServer server = Backend.start();
    // The test expects the server to replace {base} with its own URL, since the opened link must
    // equal ApiUrls.userProtocolUrl.
    server.addAd("popup-1", 2, "{base}/front/userprotocol.html");
    WelcomeActivity welcome = firstStart();
    Backend.await(() -> {
      List<BannerAds> ads = (List<BannerAds>) Preferences.getObject("mainPageDialogAd");
      return ads != null && ads.get(0).getFilePath() != null;
    });
    // Logged in after the ads are cached and before the main screen opens.
    Backend.login("13800000005");

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View close = main.getWindow().getDecorView().findViewById(R.id.close);
    Backend.await(() -> close.getVisibility() == View.VISIBLE);
    ((View) close.getParent()).findViewById(R.id.image).performClick();
    Backend.await(() -> hasEvent(server, "popup-1", 2, 1) && hasEvent(server, "popup-1", 2, 2));
    BaseActivity browse = Backend.openNext(main);
    assertTrue(browse.getCurrentFragment() instanceof BrowseFragment);
    assertEquals(ApiUrls.userProtocolUrl, browse.getIntent().getStringExtra("url"));
    // Tapping the image also closes the popup, shown by its close button leaving the window.
    Backend.await(() -> !close.isAttachedToWindow());

    // A fresh main screen shows the cached popup again, this time closed with its close button.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View closeAgain = main.getWindow().getDecorView().findViewById(R.id.close);
    Backend.await(() -> closeAgain.getVisibility() == View.VISIBLE);
    closeAgain.performClick();
    Backend.await(() -> !closeAgain.isAttachedToWindow());
  }

  /**
   * Grants the permissions, accepts the welcome screen's prompt and waits until its countdown
   * starts the next activity. It peeks rather than pops, so callers can still openNext that start.
   */
  private static WelcomeActivity firstStart() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    welcome.findViewById(com.obvezo.appbase.R.id.positive).performClick();
    Backend.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
    return welcome;
  }

  /**
   * A linear scan of every event the server recorded; it is true only when the ad id and both
   * numeric codes all match a single event.
   */
  private static boolean hasEvent(BackendServer server, String adsId, int adsType, int eventType) {
    for (JsonObject event : server.adEvents()) {
      if (event.get("adsId").getAsString().equals(adsId) && event.get("adsType").getAsInt() == adsType
          && event.get("eventType").getAsInt() == eventType) {
        return true;
      }
    }
    return false;
  }
}
