/*
 * Picks one of two ways to bring up MainActivity from a tab name. One is a direct intent carrying
 * the order-list url; the other is a Navigator call with the show-main action. navigate only
 * forwards to switchTab.
 */
package com.evsanix;

import android.app.Activity;
import android.content.Intent;

/**
 * The other version's tab switches ("tab_home", "tab_charge"), mapped onto this program's one main
 * screen, MainActivity with MainFragment: no tabs are built. "tab_charge" (the charge orders) opens
 * the order list through MainActivity's "cl://order/list" url; any other tab brings the main screen
 * forward through its target_action ACTION_SHOW_MAIN. Both start MainActivity from the application
 * context, so the activity callers pass (MainActivity.instance) may be null. Going home, or
 * selecting a tab, is switchTab(activity, "tab_home") / switchTab(activity, tab).
 */
public class TabNavigator {

    public static void switchTab(Activity activity, String tab) {
        // The constant is on the left of equals, so a null tab takes the else branch and shows the
        // main screen instead of throwing.
        if ("tab_charge".equals(tab)) {
            Intent intent = new Intent(App.getContext(), MainActivity.class);
            intent.putExtra("url", "cl://order/list");
            // NEW_TASK is needed because the application context, not an activity, starts
            // MainActivity; CLEAR_TOP removes any activities above an existing MainActivity in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            App.getContext().startActivity(intent);
        } else {
            Navigator.startMainWithTarget(MainActivity.ACTION_SHOW_MAIN, 0);
        }
    }

    /**
     * Switches to tab to charge with the red packet redpacketId. This program's main screen has no
     * place for a red packet (its plug page takes none), so only the tab switch is made.
     */
    public static void navigate(Activity activity, String tab, String redpacketId) {
        switchTab(activity, tab);
    }
}
