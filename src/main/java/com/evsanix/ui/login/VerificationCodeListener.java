package com.evsanix.ui.login;

/**
 * Lets the code be submitted only while all its boxes are filled.
 */
class VerificationCodeListener implements com.evsanix.view.VerificationCodeListener {
    private final VerifyFragment fragment;

    VerificationCodeListener(VerifyFragment fragment) {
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
