package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A full screen dialog
 */
public class FullScreenDialog {
    private com.orhanobut.dialogplus.a dialog;

    private FullScreenDialog(com.orhanobut.dialogplus.a dialog) {
        this.dialog = dialog;

        dialog.e().getAttributes().dimAmount = 0.8f;
    }

    public com.orhanobut.dialogplus.a getDialog() {
        return dialog;
    }

    public FullScreenDialog show() {
        dialog.a();
        return this;
    }

    //Builder
    public static class Builder {
        private final com.orhanobut.dialogplus.b dialog;

        public Builder(Context context) {
            this.dialog = com.orhanobut.dialogplus.a.a(context)
                    .a(true)
                    .c(Gravity.CENTER)
                    .e(ViewGroup.LayoutParams.MATCH_PARENT)
                    .d(ViewGroup.LayoutParams.MATCH_PARENT)
                    .a(0, 0, 0, 0);
        }

        public Builder setLayout(int resId) {
            dialog.a(new LayoutHolder(resId));
            return this;
        }

        public FullScreenDialog build() {
            return new FullScreenDialog(dialog.a());
        }
    }
}
