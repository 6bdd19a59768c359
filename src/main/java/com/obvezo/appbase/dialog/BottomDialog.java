/*
 * Wraps a DialogPlus that sits at the bottom of the screen on a white background. The nested
 * Builder starts from that setup and lets callers add header, content and footer layouts by
 * resource id. build() creates the DialogPlus and passes it to the private constructor, so a
 * BottomDialog can only come from the Builder. show() returns the wrapper, so it can be chained
 * straight after build().
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog {
    private DialogPlus dialog;

    private BottomDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public BottomDialog show() {
        dialog.show();
        return this;
    }

    //Builder
    public static class Builder {
        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            this.dialog = DialogPlus.newDialog(context)
                    .setContentBackgroundResource(R.color.white)
                    .setGravity(Gravity.BOTTOM);
        }

        public Builder setHeaderResource(int resource) {
            dialog.setHeader(resource);
            return this;
        }

        public Builder setContentLayout(int resource) {
            dialog.setContentHolder(new ViewHolder(resource));
            return this;
        }

        public Builder setFooterLayout(int resource) {
            dialog.setFooter(resource);
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(dialog.create());
        }
    }
}
