/*
 * A base chrome client that answers an old-style file chooser call with no file. Subclasses that
 * pick files override it.
 */
package com.obvezo.appbase.browser;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that also declares the file chooser callback web views call before Lollipop
 * (Android 4.1 to 4.4), which the SDK hides, so that subclasses can override it next to
 * onShowFileChooser.
 */
public class BaseChromeClient extends WebChromeClient {

    /**
     * A file input was tapped. Unless overridden, the page gets no file.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The callback gets an answer either way, so the page is not left waiting for a file.
        uploadMsg.onReceiveValue(null);
    }
}
