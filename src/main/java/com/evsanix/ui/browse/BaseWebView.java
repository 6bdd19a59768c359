/*
 * Hosts pages in a WebView that sends file-chooser requests, page events and URL decisions to a
 * PageListener, and pushes native results back into the page by loading javascript: URLs. When the
 * page asks for a file, its ValueCallback is stored and the listener is asked to open a picker.
 * The host later calls setPhoto with the picked path. setPhoto compresses the image and completes
 * whichever callback is pending, or hands the Base64 data to page script if none is. Every load,
 * including those javascript: URLs, goes through the overridden loadUrl so it carries the device
 * headers. setListener must be called before the page can open the chooser or follow a link.
 */
package com.evsanix.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanix.App;
import com.evsanix.api.DeviceHeaders;
import com.obvezo.appbase.browser.BaseChromeClient;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.utils.FileUtils;
import com.obvezo.utils.ImageSize;
import com.obvezo.utils.ImageUtils;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class BaseWebView extends com.obvezo.appbase.browser.BaseWebView {

    /**
     * Pending chooser callbacks, at most one of each kind. setPhoto consumes them, and the chooser
     * handlers answer an older one with null before replacing it.
     */
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;
    private PageListener listener;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    private void setupWebView() {
        // Mixed content mode exists only from Lollipop; NEVER_ALLOW stops HTTPS pages from loading
        // HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setWebViewClient(new PageClient());
        setWebChromeClient(new MyWebChromeClient());
    }


    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * A null path, or a failure while compressing, leaves file null. A pending callback then
     * receives null, which the WebView treats as no file chosen.
     */
    public void setPhoto(String photoPath) {
        File file = null;
        if (photoPath != null) {
            try {
                // The picked image is compressed into a new cache temp file with an ImageSize of
                // 1024 by 1024, so the page gets this copy rather than the original file.
                file = FileUtils.createTempFile(App.getInstance().getCacheDir(), null);
                ImageUtils.compress(photoPath, file, new ImageSize(1024, 1024));
            } catch (Exception e) {
                file = null;
                Logger.error(e);
            }
        }
        // 5.0及以上优先回传uri数组，否则回传单个uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(file == null ? null : new Uri[]{Uri.fromFile(file)});
            uriArrayCallback = null;
        } else if (uriCallback != null) {
            uriCallback.onReceiveValue(file == null ? null : Uri.fromFile(file));
            uriCallback = null;
        } else {
            // javascript回调
            if (file != null) {
                try {
                    String encodedImage = Base64.encodeToString(de.greenrobot.common.io.FileUtils.readBytes(file), Base64.DEFAULT);
                    // Base64.DEFAULT wraps its output with line breaks, and a line break inside
                    // the quoted argument would end the JavaScript string, so all newlines are
                    // stripped. The Base64 alphabet has no quote or backslash, so no escaping is
                    // needed.
                    encodedImage = encodedImage.replace("\n", "");
                    loadUrl(String.format("javascript:JsBridge.chooseImageSuccess('%s')",
                            encodedImage));
                } catch (IOException e) {
                    Logger.error(e);
                } finally {
                    // Only this route deletes the temp file; the callback routes hand its Uri to
                    // the WebView and leave the file in the cache directory.
                    file.delete();
                }
            }
        }
    }

    /**
     * Adds pageDataType=web to the map from DeviceHeaders.getHeaders and loads with those headers.
     * signTopic, setToken and setPhoto all reach the page through here.
     */
    @Override
    public void loadUrl(String url) {
        final Map<String, String> headers = DeviceHeaders.getHeaders();
        headers.put("pageDataType", "web");
        super.loadUrl(url, headers);
    }

    /**
     * A null sign reaches the page as the text null, because escapeJs runs String.valueOf;
     * setToken instead turns null into an empty string.
     */
    public void signTopic(String sign) {
        loadUrl(String.format("javascript:JsBridge.Topic.sign('%s')", escapeJs(sign)));
    }

    public void setToken(String token) {
        loadUrl(String.format("javascript:JsBridge.getToken('%s')", token == null ? "" : escapeJs(token)));
    }

    /**
     * Keeps ASCII letters and digits and writes every other char as backslash, u and four hex
     * digits, so the result cannot close the single-quoted JavaScript literal it is placed in. For
     * example, an apostrophe becomes backslash u0027 and a space becomes backslash u0020.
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

    private class MyWebChromeClient extends BaseChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // destroyed comes from the base class; once it is set, no dialog is shown and the
            // callback is never invoked. Allow passes retain true, so the grant is remembered for
            // the origin. Deny passes retain false, so the page can ask again.
            if (!destroyed) {
                CenterDialog.create(getContext(), null, origin + "需要获取您的地理位置", "拒绝", new DialogCallbacks
                        .ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        callback.invoke(origin, false, false);
                    }
                }, "允许", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        callback.invoke(origin, true, true);
                    }
                }).show();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
                fileChooserParams) {
            // Returning true means this view now owns filePathCallback and must answer it once. An
            // older pending request is answered with null first so it does not stay open.
            if (uriArrayCallback != null) {
                uriArrayCallback.onReceiveValue(null);
            }
            uriArrayCallback = filePathCallback;
            listener.openFilePicker();
            return true;
        }

        /**
         * Every openFileChooser variant goes through choosePhoto, which fills uriCallback.
         * setPhoto uses that route only when no Uri array callback is pending.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            choosePhoto(uploadMsg);
        }

        private void choosePhoto(ValueCallback<Uri> uploadMsg) {
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
            }
            uriCallback = uploadMsg;
            listener.openFilePicker();
        }

        /**
         * The showFileChooser variants only log and never invoke filePathCallback.
         */
        public void showFileChooser(ValueCallback<String[]> filePathCallback, String acceptTypes, boolean allowMultiple) {
            Logger.error("showFileChooser");
        }

        public void showFileChooser(ValueCallback<String[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.error("showFileChooser2");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            choosePhoto(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            choosePhoto(uploadMsg);
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL returns false, leaving the load to the WebView.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            boolean needOverride = false;
            // sms: and tel: links open through an ACTION_VIEW intent and return true so the
            // WebView does not try to load them. Every other URL is decided by the listener.
            if (url.startsWith("sms:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
                needOverride = true;
            } else {
                needOverride = listener.shouldOverrideUrl(view, url);
            }
            return needOverride;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; no SSL error is ever let through.
            handler.cancel();
        }
    }

    /**
     * Callbacks to the hosting screen. openFilePicker must start a picker whose result ends in
     * setPhoto, or the pending chooser callback stays unanswered.
     */
    public interface PageListener {
        void openFilePicker();

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrl(WebView view, String url);
    }
}
