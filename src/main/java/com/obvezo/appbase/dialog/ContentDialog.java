/*
 * Creates a centered DialogPlus that wraps its content, with no header or footer, and offers show,
 * dismiss and access to the underlying dialog. The create overloads fill in defaults one step at a
 * time: not cancelable, then the built-in block layout when no view is given.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class ContentDialog {
    private final DialogPlus dialog;

    public ContentDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public static ContentDialog create(Context context) {
        return create(context, false);
    }

    public static ContentDialog create(Context context, boolean isCancelable) {
        return create(context, isCancelable, null);
    }

    /**
     * A null contentView selects the built-in block layout; a given view is used as it is. Width
     * and height wrap the content, so the dialog is only as big as its view.
     */
    public static ContentDialog create(Context context, boolean isCancelable, View contentView) {
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(contentView == null ? new ViewHolder(R.layout.dialog_base_content_block) : new ViewHolder(contentView))
                .setCancelable(isCancelable)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();

        return new ContentDialog(dialog);
    }

    public ContentDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public DialogPlus getDialog() {
        return dialog;
    }
}
