/*
 * Ties the submit button to the code input: any reported text change disables it, and only a
 * completed input enables it again.
 */
package com.evsanix.ui.login;

import com.evsanix.view.VerificationCodeListener;

/**
 * Lets the code be submitted only while all its boxes are filled.
 */
class CodeFilledListener implements VerificationCodeListener {
    private final VerifyFragment fragment;

    CodeFilledListener(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.mSubmit.setEnabled(false);
    }

    @Override
    public void onInputComplete(CharSequence s) {
        fragment.mSubmit.setEnabled(true);
    }
}
