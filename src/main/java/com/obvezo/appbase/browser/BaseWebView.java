/*
 * A web view that turns on JavaScript and DOM storage in every constructor and records when it has
 * been destroyed, so that code using it can check the flag.
 */
package com.obvezo.appbase.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView with JavaScript and DOM storage on, which knows whether it has been destroyed.
 */
public class BaseWebView extends WebView {
    /**
     * Set by destroy(); after it the view must not be used, nor dialogs shown for its pages.
     */
    protected boolean destroyed;

    public BaseWebView(Context context) {
        // Every constructor chains into the three-argument one, so the settings below are applied
        // exactly once, whichever one is used.
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        // The platform web view style is the default, so views built in code look like inflated
        // ones.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void destroy() {
        // The flag is set before super.destroy(), so checks that run during the teardown already
        // see true.
        destroyed = true;
        super.destroy();
    }
}
