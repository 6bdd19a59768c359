package com.obvezo.appbase.dialog;

import android.view.View;

public interface DialogCallbacks {
    public interface ButtonCallback {
        void onButtonClick(com.orhanobut.dialogplus.a dialog, View button);
    }
}
