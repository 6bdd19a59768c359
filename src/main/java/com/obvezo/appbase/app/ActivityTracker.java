/*
 * Listens to activity lifecycle callbacks to keep BaseApplication's current activity and
 * foreground flag up to date. Created activities are appended to a list, and its last entry is
 * published as the current activity; destruction removes the entry and publishes again. Resume and
 * pause schedule a change of the foreground flag on the application's handler after 300 ms,
 * cancelling any change still pending. A pause followed within 300 ms by a resume, as when one
 * activity opens another, therefore leaves the flag unchanged.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.os.Bundle;

import com.obvezo.lifecycle.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements ActivityLifecycleListener {
    List<Activity> activities = new ArrayList<>();
    private Runnable pendingTask;
    private ForegroundListener listener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        updateCurrentActivity();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchForeground(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchForeground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        updateCurrentActivity();
    }

    private void updateCurrentActivity() {
        Activity currentActivity;
        try {
            // An empty list makes get(-1) throw, and the catch publishes null as the current
            // activity.
            currentActivity = activities.get(activities.size() - 1);
        } catch (Exception e) {
            currentActivity = null;
        }
        BaseApplication.getInstance().currentActivity = currentActivity;
    }

    private void dispatchForeground(final boolean isForeground) {
        if (pendingTask != null) {
            BaseApplication.getInstance().handler.removeCallbacks(pendingTask);
        }
        // A task is only scheduled when the requested state differs from the published one, and
        // the earlier task has just been removed, so the last call within 300 ms decides.
        if (isForeground != BaseApplication.getInstance().foreground) {
            BaseApplication.getInstance().handler.postDelayed(pendingTask = new Runnable() {
                @Override
                public void run() {
                    BaseApplication.getInstance().foreground = isForeground;
                    if (listener != null) {
                        listener.onForegroundChanged(isForeground);
                    }
                }
            }, 300);
        }
    }

    public void setForegroundListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public interface ForegroundListener {
        public void onForegroundChanged(boolean foreground);
    }
}
