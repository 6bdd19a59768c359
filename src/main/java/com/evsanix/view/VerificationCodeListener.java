/*
 * Two events: every edit, reported with the same arguments as TextWatcher.onTextChanged, and one
 * completion event with the whole code.
 */
package com.evsanix.view;

/**
 * Hears the text of a {@link VerificationCodeEditText}: every change, and the moment all boxes
 * are filled.
 */
public interface VerificationCodeListener {

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onInputComplete(CharSequence s);
}
