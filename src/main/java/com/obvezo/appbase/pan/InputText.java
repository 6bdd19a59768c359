/*
 * An EditText that lets one listener see each key before the input method does. This is typically
 * used to catch the back key while the keyboard is shown. If the listener returns true, the key is
 * consumed. Otherwise, or with no listener set, the EditText's normal pre-IME handling runs.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class InputText extends EditText {
    public InputText(Context context) {
        super(context);
    }

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Holds at most one listener; each call to setOnKeyPreImeListener replaces the previous one,
     * and passing null removes it.
     */
    private OnKeyPreImeListener keyPreImeListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            if (keyPreImeListener.onPreImeKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        keyPreImeListener = listener;
    }

    public interface OnKeyPreImeListener {
        boolean onPreImeKey(int keyCode, KeyEvent event);
    }
}
