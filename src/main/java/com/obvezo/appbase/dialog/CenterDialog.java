/*
 * Builds and runs a centered message dialog on top of DialogPlus. The Builder starts from a white
 * rounded background, three quarters of the screen width, center gravity, cancelable, and a fixed
 * content layout; build() wraps the created DialogPlus. The constructor looks up the close, title,
 * content and button views by id once, and the setters only change those cached views. create() is
 * the one-call path: it adds the fixed footer, builds, sets the text and wires only the buttons
 * that have a label. Every click handler here ignores repeat taps within 500 ms.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.obvezo.utils.DensityUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CenterDialog {
    private final DialogPlus dialog;
    /**
     * Found by id in the constructor; any of these is null if the chosen layouts lack that id, and
     * only closeButton is checked before use.
     */
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final TextView titleView;
    private final TextView contentView;
    private final ImageView closeButton;

    private CenterDialog(DialogPlus dialog) {
        this.dialog = dialog;

        closeButton = (ImageView) this.dialog.findViewById(R.id.close);
        titleView = (TextView) this.dialog.findViewById(R.id.title);
        contentView = (TextView) this.dialog.findViewById(R.id.content);
        negativeButton = (TextView) this.dialog.findViewById(R.id.negative);
        positiveButton = (TextView) this.dialog.findViewById(R.id.positive);

        // The close icon is optional; when present, the first tap in any 500 ms window dismisses
        // the dialog and later taps in that window are dropped.
        if (closeButton != null) {
            RxView.clicks(closeButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same as the full overload with isCancelable set to true.
     */
    public static CenterDialog create(Context context, String title, String content, String negativeString, final DialogCallbacks.ButtonCallback negativeCallback, final String positiveString, final DialogCallbacks.ButtonCallback positiveCallback) {
        return create(context, true, title, content, negativeString, negativeCallback, positiveString, positiveCallback);
    }

    /**
     * Content is always set, the title only when non-null, and each button only when its label is
     * non-empty, so a null or "" label leaves that button as the layout defines it.
     */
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

    public DialogPlus getDialog() {
        return dialog;
    }

    public CenterDialog setNegativeButton(CharSequence negativeString, final DialogCallbacks.ButtonCallback negativeCallback) {
        // Adding a negative button also gives the positive button the bordered background; without
        // a negative button the positive keeps the background from the layout.
        positiveButton.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(negativeString);
        // With a callback, the click only calls it with the DialogPlus and the button, and closing
        // is up to the callback; without one, the click dismisses the dialog.
        RxView.clicks(negativeButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (negativeCallback != null) {
                    negativeCallback.onButtonClick(dialog, negativeButton);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public CenterDialog setPositiveButton(CharSequence positiveString, final DialogCallbacks.ButtonCallback positiveCallback) {
        positiveButton.setText(positiveString);
        // Same click rule as the negative button: the callback decides whether to close, and a
        // null callback means dismiss.
        RxView.clicks(positiveButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (positiveCallback != null) {
                    positiveCallback.onButtonClick(dialog, positiveButton);
                } else {
                    dialog.dismiss();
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

    /**
     * DialogPlus shows nothing while another dialog is in the window, and a dismissed one stays
     * there until its exit animation ends (a loading dialog closed just before this message): the
     * show is tried again for half a second, as long as that one takes to leave.
     */
    public CenterDialog show() {
        // Starts with five retries, so the wait is capped at about five 100 ms steps.
        show(5);
        return this;
    }

    private void show(final int retries) {
        // While this DialogPlus reports isShowing(), the check is posted again; when retries
        // reaches 0, show() is called anyway. For example, if isShowing() turns false after 250
        // ms, the checks at 0, 100 and 200 ms post again and the one at 300 ms shows.
        if (dialog.isShowing() && retries > 0) {
            // Retries run on the main thread, while the first attempt runs on the thread that
            // called show().
            new Handler(Looper.getMainLooper()).postDelayed(() -> show(retries - 1), 100);
        } else {
            dialog.show();
        }
    }

    //Builder
    public static class Builder {
        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            // The width is 75% of the screen width in px, cut down to an int, so a 1080 px screen
            // gives 810. The default content layout is the one the constructor searches for the
            // title and content views.
            this.dialog = DialogPlus.newDialog(context)
                    .setContentBackgroundResource(R.drawable.bg_border_corners5_white)
                    .setContentWidth((int) (DensityUtils.getScreenWidth(context) * 0.75))
                    .setMargin(0, -1, 0, -1)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(R.layout.dialog_base_center_content));
        }

        public Builder setBackgroundResource(int resource) {
            dialog.setContentBackgroundResource(resource);
            return this;
        }

        public Builder setFooterLayout() {
            dialog.setFooter(R.layout.dialog_base_center_footer);
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            dialog.setCancelable(isCancelable);
            return this;
        }

        /**
         * Shorthand for setCancelable(false).
         */
        public Builder setNotCancelable() {
            dialog.setCancelable(false);
            return this;
        }

        public Builder setContentLayout(int resource) {
            dialog.setContentHolder(new ViewHolder(resource));
            return this;
        }

        /**
         * The content's width in px (or a LayoutParams constant) instead of 3/4 of the screen.
         */
        public Builder setWidth(int width) {
            dialog.setContentWidth(width);
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            dialog.setMargin(left, top, right, bottom);
            return this;
        }

        /**
         * Runs whenever the dialog is dismissed, including by the close icon and by buttons that
         * have no callback.
         */
        public Builder setListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public CenterDialog build() {
            return new CenterDialog(dialog.create());
        }
    }
}
