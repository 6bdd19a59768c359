/*
 * Setters a verification-code input exposes to its owner. The listener registered here receives
 * each text change and, separately, the completed code.
 */
package com.evsanix.view;

/**
 * What a verification-code input lets its owner set: box count, spacing, line and box colours,
 * line height, and the listener for the typed code.
 */
public interface VerificationCodeCallbacks {

    void setFigures(int count);

    void setVerCodeMargin(int space);

    void setBottomSelectedColor(int resId);

    void setBottomNormalColor(int resId);

    void setSelectedBackgroundColor(int color);

    void setBottomLineHeight(int height);

    void setOnVerificationCodeChangedListener(VerificationCodeListener listener);
}
