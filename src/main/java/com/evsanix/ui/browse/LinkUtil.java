/*
 * Routes a link by its URI scheme alone, and the returned boolean tells the caller whether it
 * still has to open the url itself.
 */
package com.evsanix.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanix.MainActivity;
import com.obvezo.appbase.app.BaseFragment;

/**
 * Opens the app's own links ("cl://...") in the app, as the banners and push messages do:
 * a coupon link through CouponUrlHandler, the others (wallet, orders, cards) through MainActivity's
 * "url" extra. Returns false for a web page, which the caller opens in BrowseFragment.
 */
public class LinkUtil {

    /**
     * An empty url has nothing to open and counts as handled, so no blank page is opened.
     */
    public static boolean handleLink(BaseFragment fragment, Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // The scheme check is case-sensitive, so an "https" link or a "CL" link returns false and
        // is left to the caller.
        if (!"cl".equals(Uri.parse(url).getScheme())) {
            return false;
        }
        // A cl link that CouponUrlHandler declines still counts as handled, because MainActivity
        // receives the whole url.
        if (!CouponUrlHandler.handleUrl(fragment, url)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        return true;
    }
}
