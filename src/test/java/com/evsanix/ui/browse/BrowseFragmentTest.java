/*
 * Opens the registration screen, follows its protocol link and checks the browse screen that
 * results. That screen must show the protocol title and load the user protocol url with a
 * pageDataType header of "web". Its WebView must forbid mixed content and expose a JsBridge
 * object. A call made on that bridge, as page script would make it, must load another url in the
 * same WebView.
 */
package com.evsanix.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evsanix.ApiUrls;
import com.evsanix.Backend;
import com.evsanix.R;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowseFragmentTest {

  /** The login page's protocol link opens the user protocol in the app's web view with its bridge. */
  @Test
  public void protocolLinkOpensTheProtocolPage() throws Exception {
    Backend.start();
    // RegisterFragment is opened with no arguments, and no login is needed to reach the protocol
    // link.
    BaseActivity register = Backend.open(com.evsanix.ui.login.RegisterFragment.class, null);
    register.findViewById(R.id.protocol).performClick();
    BaseActivity browse = Backend.openNext(register);
    assertTrue(browse.getCurrentFragment() instanceof BrowseFragment);
    assertTrue(Backend.texts(browse).contains("共享充电用户协议"));
    // The WebView is found in the browse screen's view tree, and its shadow records the loads and
    // headers checked below.
    WebView web = Backend.find(browse, WebView.class);
    ShadowWebView shadow = shadowOf(web);
    assertEquals(ApiUrls.userProtocolUrl, shadow.getLastLoadedUrl());
    assertEquals("web", shadow.getLastAdditionalHttpHeaders().get("pageDataType"));
    assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

    // the page asks the app, through the bridge, to load another page
    ((JsBridge) shadow.getJavascriptInterface("JsBridge")).loadUrl(ApiUrls.chargeProtocolUrl);
    // Idles before checking, so that a load posted from the bridge call has time to run.
    Backend.idle(100);
    assertEquals(ApiUrls.chargeProtocolUrl, shadow.getLastLoadedUrl());
  }
}
