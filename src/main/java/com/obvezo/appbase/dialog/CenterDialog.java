package com.obvezo.appbase.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.obvezo.utils.DensityUtils;
import com.orhanobut.dialogplus.k;

import java.util.concurrent.TimeUnit;

public class CenterDialog {
    private final com.orhanobut.dialogplus.a dialog;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView closeButton;

    private CenterDialog(com.orhanobut.dialogplus.a dialog) {
        this.dialog = dialog;

        closeButton = (ImageView) this.dialog.a(R.id.close);
        titleView = (TextView) this.dialog.a(R.id.title);
        contentView = (TextView) this.dialog.a(R.id.content);
        negativeButton = (TextView) this.dialog.a(R.id.negative);
        positiveButton = (TextView) this.dialog.a(R.id.positive);

        if (closeButton != null) {
            com.jakewharton.rxbinding.view.b.a(closeButton).a(500L, TimeUnit.MILLISECONDS).b(new rx.a.b() {
                @Override
                public void call(Object o) {
                    dialog.c();
                }
            });
        }
    }

    public static CenterDialog create(Context context, String title, String content, String negativeString, final DialogCallbacks.ButtonCallback negativeCallback, final String positiveString, final DialogCallbacks.ButtonCallback positiveCallback) {
        return create(context, true, title, content, negativeString, negativeCallback, positiveString, positiveCallback);
    }

    public static CenterDialog create(Context context, boolean isCancelable, String title, String content, String negativeString, final DialogCallbacks.ButtonCallback negativeCallback, final String positiveString, final DialogCallbacks.ButtonCallback positiveCallback) {
        CenterDialog dialog = new CenterDialog.Builder(context)
                .setFooterLayout()
                .setCancelable(isCancelable)
                .build()
                .setContent(content);

        if (title != null) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(negativeString)) {
            dialog.setNegativeButton(negativeString, negativeCallback);
        }

        if (!TextUtils.isEmpty(positiveString)) {
            dialog.setPositiveButton(positiveString, positiveCallback);
        }

        return dialog;
    }

    public com.orhanobut.dialogplus.a getDialog() {
        return dialog;
    }

    public CenterDialog setNegativeButton(CharSequence negativeString, final DialogCallbacks.ButtonCallback negativeCallback) {
        positiveButton.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeString);
        com.jakewharton.rxbinding.view.b.a(negativeButton).a(500L, TimeUnit.MILLISECONDS).b(new rx.a.b() {
            @Override
            public void call(Object o) {
                if (negativeCallback != null) {
                    negativeCallback.onButtonClick(dialog, negativeButton);
                } else {
                    dialog.c();
                }
            }
        });
        return this;
    }

    public CenterDialog setPositiveButton(CharSequence positiveString, final DialogCallbacks.ButtonCallback positiveCallback) {
        positiveButton.setText(positiveString);
        com.jakewharton.rxbinding.view.b.a(positiveButton).a(500L, TimeUnit.MILLISECONDS).b(new rx.a.b() {
            @Override
            public void call(Object o) {
                if (positiveCallback != null) {
                    positiveCallback.onButtonClick(dialog, positiveButton);
                } else {
                    dialog.c();
                }
            }
        });
        return this;
    }

    public CenterDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public CenterDialog setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CenterDialog show() {
        dialog.a();
        return this;
    }

    //Builder
    public static class Builder {
        private final com.orhanobut.dialogplus.b dialog;

        public Builder(Context context) {
            this.dialog = com.orhanobut.dialogplus.a.a(context)
                    .f(R.drawable.bg_border_corners5_white)
                    .e((int) (DensityUtils.getScreenWidth(context) * 0.75))
                    .a(0, -1, 0, -1)
                    .a(true)
                    .c(Gravity.CENTER);
        }

        public Builder setBackgroundResource(int resource) {
            dialog.f(resource);
            return this;
        }

        public Builder setFooterLayout() {
            dialog.a(R.layout.dialog_base_center_footer);
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            dialog.a(isCancelable);
            return this;
        }

        public Builder setNotCancelable() {
            dialog.a(false);
            return this;
        }

        public Builder setContentLayout(int resource) {
            dialog.a(new k(resource));
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            dialog.a(left, top, right, bottom);
            return this;
        }

        public Builder setListener(com.orhanobut.dialogplus.f listener) {
            dialog.a(listener);
            return this;
        }

        public CenterDialog build() {
            if (dialog.d() == null) {
                dialog.a(new k(R.layout.dialog_base_center_content));
            }
            return new CenterDialog(dialog.a());
        }
    }
}
