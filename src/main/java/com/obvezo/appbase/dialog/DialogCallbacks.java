/*
 * Declares the click callback that CenterDialog buttons call with their DialogPlus and the clicked
 * view.
 */
package com.obvezo.appbase.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

public interface DialogCallbacks {
    public interface ButtonCallback {
        void onButtonClick(DialogPlus dialog, View button);
    }
}
