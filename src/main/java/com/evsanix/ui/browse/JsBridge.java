/*
 * Methods that page script calls through the JavascriptInterface, plus the native side that
 * returns a picked photo to the page. getPhoto records a JavaScript callback name and opens the
 * picker. When BrowseFragment reports the result, onPhotoPicked calls that named callback through
 * CL.android.setPhoto. If no name is recorded, it hands the path to BaseWebView.setPhoto.
 */
package com.evsanix.ui.browse;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.Logger;

public class JsBridge {
    private BaseWebView webView;
    private BaseFragment picker;
    /**
     * Name of the page callback for the next picked photo; it is cleared after use, and empty
     * sends the result to BaseWebView.setPhoto instead.
     */
    private String photoCallback;

    public JsBridge(BaseWebView webView, ProgressBar progressBar, BaseFragment picker) {
        this.webView = webView;
        this.picker = picker;
    }

    /**
     * Returns true on every release except KitKat 4.4.3 and 4.4.4 when forceForDebugging is false.
     * For example, SDK 19 with release 4.4.2 gives true, and with 4.4.4 gives false.
     */
    private static boolean needsKitkatUploadFix(boolean forceForDebugging) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            String version = (Build.VERSION.RELEASE == null) ? "" : Build.VERSION.RELEASE;
            return (!forceForDebugging && (version.startsWith("4.4.3") || version.startsWith("4.4.4")));
        } else {
            return true;
        }
    }

    @JavascriptInterface
    public void d(String message) {
        Logger.debug(message);
    }

    @JavascriptInterface
    public void getPhoto(String callback) {
        photoCallback = callback;
        openPhotoPicker();
    }

    @JavascriptInterface
    public void chooseImage() {
        openPhotoPicker();
    }

    @JavascriptInterface
    public void loadUrl(final String url) {
        // JavascriptInterface methods run on a WebView background thread, and WebView methods must
        // run on the view's own thread, so the load is posted to the view.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public boolean hasInputFile() {
        return needsKitkatUploadFix(false);
    }

    /**
     * Same escaping as in BaseWebView: letters and digits stay, and every other char becomes
     * backslash, u and four hex digits. For example, a slash in a path becomes backslash u002f.
     */
    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void openPhotoPicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putInt("max_select_count", 1);
        // Request code 37 matches the case that BrowseFragment.onActivityResult hands back to
        // onPhotoPicked.
        picker.requestCameraAndStorage(bundle, 37);
    }

    public void onPhotoPicked(Resource resource) {
        String pickedPath = resource == null ? null : resource.getFilePath();
        // A cancelled pick reaches the named callback with an empty path. The name is then
        // cleared, so a later pick without getPhoto uses the chooser route.
        if (!TextUtils.isEmpty(photoCallback)) {
            webView.loadUrl(String.format("javascript:CL.android.setPhoto('%s','%s')", escapeJs(photoCallback),
                    pickedPath == null ? "" : escapeJs(pickedPath)));
            photoCallback = null;
        } else {
            webView.setPhoto(pickedPath);
        }
    }
}
