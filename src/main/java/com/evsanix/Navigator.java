/*
 * Builds intents for two destinations: a fragment hosted in the shared dialog activity, and the
 * main activity carrying a target action and page.
 */
package com.evsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvezo.appbase.app.DialogActivity;
import com.obvezo.appbase.app.Navigation;

public class Navigator {
    public static void startDialogActivity(Context context, Class<? extends Fragment> fragmentClass, Bundle extras) {
        final Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Written after the caller's extras are copied, so it overrides any same-named key in
        // them.
        intent.putExtra("fragment_name", fragmentClass.getCanonicalName());

        Navigation.launch(context, intent, Navigation.FADE_ANIMS);
    }

    public static void startMainWithTarget(Integer targetAction, Integer targetPage){
        Intent intent = new Intent(App.getContext(), MainActivity.class);
        intent.putExtra("target_action", targetAction);
        intent.putExtra("target_page", targetPage);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP reuses
        // an existing main activity and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.getContext().startActivity(intent);
    }
}
