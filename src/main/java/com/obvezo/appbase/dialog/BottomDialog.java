package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.k;

public class BottomDialog {
    private com.orhanobut.dialogplus.a dialog;

    private BottomDialog(com.orhanobut.dialogplus.a dialog) {
        this.dialog = dialog;
    }

    public com.orhanobut.dialogplus.a getDialog() {
        return dialog;
    }

    public BottomDialog show() {
        dialog.a();
        return this;
    }

    //Builder
    public static class Builder {
        private final com.orhanobut.dialogplus.b dialog;

        public Builder(Context context) {
            this.dialog = com.orhanobut.dialogplus.a.a(context)
                    .f(R.color.white)
                    .c(Gravity.BOTTOM);
        }

        public Builder setHeaderResource(int resource) {
            dialog.b(resource);
            return this;
        }

        public Builder setContentLayout(int resource) {
            dialog.a(new k(resource));
            return this;
        }

        public Builder setFooterLayout(int resource) {
            dialog.a(resource);
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(dialog.a());
        }
    }
}
