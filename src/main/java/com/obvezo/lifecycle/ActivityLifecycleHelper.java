/*
 * Registers a listener for the activity callbacks of the whole application.
 */
package com.obvezo.lifecycle;

import android.app.Application;

public class ActivityLifecycleHelper {

    public static void register(Application application, ActivityLifecycleListener listener) {
        application.registerActivityLifecycleCallbacks(listener);
    }
}
