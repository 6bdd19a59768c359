/*
 * Wraps a DialogPlus that fills its parent with no margins over a dimmed overlay. It is built only
 * through the nested Builder, which is cancelable by default. setLayout shows the given layout
 * through LayoutHolder, which has no header or footer. build() creates the dialog and passes it to
 * the private constructor.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;

/**
 * A full screen dialog
 */
public class FullScreenDialog {
    private DialogPlus dialog;

    private FullScreenDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public FullScreenDialog show() {
        dialog.show();
        return this;
    }

    //Builder
    public static class Builder {
        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            this.dialog = DialogPlus.newDialog(context)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setOverlayBackgroundResource(R.color.dim_overlay);
        }

        public Builder setLayout(int resId) {
            dialog.setContentHolder(new LayoutHolder(resId));
            return this;
        }

        public FullScreenDialog build() {
            return new FullScreenDialog(dialog.create());
        }
    }
}
