/*
 * Shows a web page in a BaseWebView, exposes a JsBridge to its script and feeds activity results
 * back into the page. Request code 37 answers the photo picker started by JsBridge or
 * BrowseWebListener. Request code 38 answers the register screen started by CouponUrlHandler.
 */
package com.evsanix.ui.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evsanix.App;
import com.obvezo.appbase.mediapicker.Resource;

import java.util.ArrayList;

public class BrowseFragment extends com.obvezo.appbase.browser.BaseBrowserFragment {
    private BaseWebView webView;
    private JsBridge jsBridge;

    @Override
    protected com.obvezo.appbase.browser.BaseWebView createWebView(Context context) {
        return new BaseWebView(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView holds the view returned by createWebView above, so this cast holds.
        webView = (BaseWebView) contentView;
        jsBridge = new JsBridge(webView, progressBar, this);
        // The same bridge object is exposed under both names, so page script can reach it as
        // native or as JsBridge.
        webView.addJavascriptInterface(jsBridge, "native");
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        webView.setListener(new BrowseWebListener(webView, progressBar, this, new TitleCallback() {
            @Override
            public void onTitleReceived(String title) {
                // The page title fills the title bar only when no fixed title was set.
                if (TextUtils.isEmpty(BrowseFragment.this.title) && titleView != null) {
                    titleView.setText(title);
                }
            }
        }));
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择图片返回
            case 37:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Resource> results = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    // Only the first picked resource is used; an OK result with no usable entry
                    // calls nothing.
                    if (results != null && results.size() > 0) {
                        Resource resource = results.get(0);
                        if (resource != null) {
                            jsBridge.onPhotoPicked(resource);
                        }
                    }
                } else {
                    // Any non-OK result passes null, which completes a pending chooser callback
                    // with no file.
                    jsBridge.onPhotoPicked(null);
                }
                break;
            // 登录返回
            case 38:
                // Runs for any result code: the current token is sent to the page, then the page
                // is reloaded.
                webView.signTopic(App.getToken());
                webView.loadUrl(url);
                break;
        }
    }

    interface TitleCallback {
        void onTitleReceived(String title);
    }
}
