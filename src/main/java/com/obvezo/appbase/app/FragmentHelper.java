/*
 * Toggles the translucent-status flag on a fragment's activity window. The fragment must be
 * attached, and the change applies to the whole window, shared with every other fragment in that
 * activity.
 */
package com.obvezo.appbase.app;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

public class FragmentHelper {

    /**
     * Makes the status bar of the fragment's window translucent, so the page draws beneath it, or
     * opaque again. Before KitKat the status bar cannot be translucent and nothing changes.
     */
    public static void setTranslucent(Fragment fragment, boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The flag belongs to the activity's window, so it stays after this fragment leaves until
        // it is cleared.
        Window window = fragment.getActivity().getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
