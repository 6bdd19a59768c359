/*
 * Applies the shared window settings to an activity. Both CommonActivity and fragments call it,
 * and calling it again on the same window only reapplies the same values.
 */
package com.obvezo.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ActivityHelper {

    /**
     * The window every page wants: the keyboard resizes the page instead of covering it, and a
     * white status bar with dark icons where the system allows it.
     */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A light status bar with dark icons needs API 23. Below that, the status bar is left as
        // the theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            // This replaces every system UI visibility flag with the light-status-bar flag alone.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
