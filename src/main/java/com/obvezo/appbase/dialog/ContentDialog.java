package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.k;

public class ContentDialog {
    private final com.orhanobut.dialogplus.a dialog;

    public ContentDialog(com.orhanobut.dialogplus.a dialog) {
        this.dialog = dialog;
    }

    public static ContentDialog create(Context context) {
        return create(context, false);
    }

    public static ContentDialog create(Context context, boolean isCancelable) {
        return create(context, isCancelable, null);
    }

    public static ContentDialog create(Context context, boolean isCancelable, View contentView) {
        com.orhanobut.dialogplus.a dialog = com.orhanobut.dialogplus.a.a(context)
                .a(contentView == null ? new k(R.layout.dialog_base_content_block) : new k(contentView))
                .a(isCancelable)
                .c(Gravity.CENTER)
                .e(ViewGroup.LayoutParams.WRAP_CONTENT)
                .d(ViewGroup.LayoutParams.WRAP_CONTENT)
                .a();

        return new ContentDialog(dialog);
    }

    public ContentDialog show() {
        dialog.a();
        return this;
    }

    public void dismiss() {
        dialog.c();
    }

    public com.orhanobut.dialogplus.a getDialog() {
        return dialog;
    }
}
