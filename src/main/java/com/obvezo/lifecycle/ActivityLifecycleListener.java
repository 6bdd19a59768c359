/*
 * A named form of the platform's activity lifecycle callbacks that adds nothing to them.
 */
package com.obvezo.lifecycle;

import android.app.Application;

public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
