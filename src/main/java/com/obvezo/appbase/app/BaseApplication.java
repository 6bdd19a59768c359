/*
 * Abstract application that publishes itself as a static singleton in onCreate, then sets up a
 * pausable handler, the shared library, analytics, ShareSDK and an ActivityTracker. The tracker
 * writes currentActivity and foreground into this object. Its foreground listener resumes the
 * handler when the app comes to the foreground and pauses it when the app goes to the background.
 * Subclasses supply the fragment opener, the app and channel ids, and the debug-build flag that
 * Analytics checks.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.obvezo.Library;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.analytics.Analytics;
import com.obvezo.lifecycle.ActivityLifecycleHelper;

import java.lang.ref.WeakReference;

public abstract class BaseApplication extends MultiDexApplication {

    protected static BaseApplication instance;
    protected PausableHandler handler;
    protected Activity currentActivity;
    protected boolean foreground = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Reads the flag that ActivityTracker sets 300 ms after a resume or pause, so the value lags
     * behind that change.
     */
    public static boolean isAppForeground() {
        return getInstance().foreground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initComponents, because Analytics.init calls
        // getInstance().isDebugBuild().
        instance = this;
        initComponents();
    }

    private void initComponents() {
        handler = new MessageHandler(this);
        Library.init(this);
        Analytics.init(getApplicationContext());
        ShareSDK.initSDK(getApplicationContext());

        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setForegroundListener(new ActivityTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground) {
                    handler.resume();
                } else {
                    handler.pause();
                }
            }
        });
        ActivityLifecycleHelper.register(this, activityTracker);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public abstract void openFragment(Fragment fragment, Bundle bundle);

    public abstract String getAppId();

    public abstract String getChannelId();

    public abstract boolean isDebugBuild();

    private static class MessageHandler extends PausableHandler {
        /**
         * Holds the application weakly, so the handler does not keep it reachable.
         */
        private WeakReference<BaseApplication> appRef;

        public MessageHandler(BaseApplication app) {
            this.appRef = new WeakReference<BaseApplication>(app);
        }

        @Override
        protected void processMessage(Message msg) {

        }
    }
}
