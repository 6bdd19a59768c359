/*
 * Forwards app and page lifecycle events to two analytics SDKs, TCAgent and MobclickAgent, and
 * does nothing when the application reports a debug build. Every method reads that flag through
 * BaseApplication.getInstance(), so the singleton must already be set; BaseApplication sets it in
 * onCreate before it calls init.
 */
package com.obvezo.appbase.analytics;

import android.app.Activity;
import android.content.Context;

import com.obvezo.Library;
import com.obvezo.appbase.app.BaseApplication;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class Analytics {
    public static void init(Context mContext) {
        if (!BaseApplication.getInstance().isDebugBuild()) {
            // Passes the application context rather than the caller's context, so the SDK is not
            // initialised with a short-lived activity.
            TCAgent.init(mContext.getApplicationContext());
            TCAgent.LOG_ON = Library.getInstance().isDebug();
            // Turns off MobclickAgent's automatic activity timing, so page timing comes only from
            // startPage and endPage, which BaseFragment calls.
            MobclickAgent.openActivityDurationTrack(false);
        }
    }

    public static void resumePage(Activity activity) {
        if (!BaseApplication.getInstance().isDebugBuild()) {
            MobclickAgent.onResume(activity);
            TCAgent.onResume(activity);
        }

    }

    public static void pausePage(Activity activity) {
        if (!BaseApplication.getInstance().isDebugBuild()) {
            MobclickAgent.onPause(activity);
            TCAgent.onPause(activity);
        }

    }

    public static void startPage(Context mContext, String pageName) {
        if (!BaseApplication.getInstance().isDebugBuild()) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(mContext, pageName);
        }

    }

    public static void endPage(Context mContext, String pageName) {
        if (!BaseApplication.getInstance().isDebugBuild()) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(mContext, pageName);
        }

    }
}
