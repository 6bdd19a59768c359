/*
 * Connects BaseWebView page events to the browse screen. The progress bar follows page loading,
 * and the page title goes to a TitleCallback once loading finishes. Custom URLs go to
 * CouponUrlHandler, and file-chooser requests start the media picker on the given fragment.
 */
package com.evsanix.ui.browse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.Logger;

public class BrowseWebListener implements BaseWebView.PageListener {
    private BaseWebView webView;
    private final ProgressBar progressBar;
    private BaseFragment picker;
    private BrowseFragment.TitleCallback titleCallback;

    public BrowseWebListener(BaseWebView webView, ProgressBar progressBar, BaseFragment picker, BrowseFragment.TitleCallback
            titleCallback) {
        this.picker = picker;
        this.progressBar = progressBar;
        this.webView = webView;
        this.titleCallback = titleCallback;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // True only when CouponUrlHandler has taken over the URL; false lets the WebView load it.
        return CouponUrlHandler.handleUrl(picker, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Progress restarts at zero and the bar is shown for every new page, then hidden in
        // onPageFinished.
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (titleCallback != null) {
            // Runs after every finished load, so the title is sent again on each navigation.
            titleCallback.onTitleReceived(view.getTitle());
        }
    }

    @Override
    public void openFilePicker() {
        openPicker();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are only logged; nothing else reacts to them.
        Logger.error("WebView加载出现错误, Url = " + failingUrl + " , description = " + description);
    }

    /**
     * Asks for camera and storage access and opens a one-item picker with request code 37.
     * BrowseFragment.onActivityResult passes that result to JsBridge.onPhotoPicked.
     */
    private void openPicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putInt("max_select_count", 1);
        picker.requestCameraAndStorage(bundle, 37);
    }
}
