package com.evsanix.ui.browse;

import android.net.Uri;
import android.os.Bundle;

import com.evsanix.App;
import com.evsanix.api.ApiClient;
import com.evsanix.api.CouponApi;
import com.evsanix.ui.login.RegisterFragment;
import com.evsanix.ui.me.coupon.CouponDetailFragment;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;

import java.util.HashSet;
import java.util.Set;

import rx.schedulers.Schedulers;

public class CouponUrlHandler {

    private final static Set<String> SCHEMES = new HashSet<>();

    static {
        SCHEMES.add("cl");
    }

    public static boolean handleUrl(BaseFragment fragment, String url) {
        boolean result = false;

        Uri uri = Uri.parse(url);

        if (uri != null) {
            switch (uri.getScheme()) {
                case "cl":
                    switch (uri.getHost()) {
                        case "coupon":
                            switch (uri.getPath()) {
                                case "/acquire":
                                    if (!App.isLoggedIn()) {
                                        // 登录后由BrowseFragment刷新页面
                                        Navigation.startFragment(fragment, RegisterFragment.class, 38);
                                        result = true;
                                    } else {
                                        // A dialog is shown while the request runs; both the
                                        // success and the error handler dismiss it.
                                        final com.orhanobut.dialogplus.DialogPlus dialog = ContentDialog.create(fragment.getContext()).show()
                                                .getDialog();
                                        // A link without acquireCode passes null to acquireCoupon.
                                        String acquireCode = uri.getQueryParameter("acquireCode");
                                        // The request is subscribed on the io scheduler and bound
                                        // to the fragment's DESTROY event and its lifecycle
                                        // provider.
                                        ApiClient.create(CouponApi.class).acquireCoupon(acquireCode).compose(fragment.bindUntilEvent(FragmentEvent
                                                .DESTROY)).subscribeOn(Schedulers.io()).compose(RxTransformers.bindToLifecycle(fragment.getLifecycleProvider())).subscribe(response -> {
                                            dialog.dismiss();
                                            // On success, the returned data goes to
                                            // CouponDetailFragment as the coupon extra; otherwise
                                            // the server's message is shown.
                                            if (response.isSuccess()) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("coupon", response.getData());
                                                Navigation.startFragment(fragment, CouponDetailFragment.class, bundle);
                                            } else {
                                                ToastUtils.show(response.getMessage());
                                            }
                                        }, e -> {
                                            dialog.dismiss();
                                            ToastUtils.showError();
                                            Logger.error(e);
                                        });
                                        // True is returned at once, before the request completes,
                                        // so the WebView never loads the cl link.
                                        result = true;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
        return result;
    }
}
