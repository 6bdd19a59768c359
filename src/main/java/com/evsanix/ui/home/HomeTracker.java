/*
 * Fetches a page's ads once and shows at most one of them: the first that AdUtil.canShowAd accepts
 * under the "tag_dialog" key, checked against the ad's id, end time and frequency. The request
 * runs on an io thread and stays bound to the page until it is destroyed. Showing goes through a
 * Callback so that the page can defer it.
 */
package com.evsanix.ui.home;

import com.evsanix.api.AdService;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.bean.Advertisement;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * The pop-up ad of a page (the home screen, a plug page). register asks AdService for the page's
 * ads and shows the first one AdUtil.canShowAd allows with AdUtil.loadAdImage, once the page is
 * ready: a page that implements Listener says when (e.g. after its own dialog has closed), any
 * other page shows it at once. Nothing is shown after the page is destroyed.
 */
public class HomeTracker {

    public interface Listener {
        /**
         * Called when an ad is ready; the page invokes callback when it may be shown.
         */
        void onReady(Callback callback);
    }

    public interface Callback {
        void invoke(BaseFragment fragment);
    }

    public static void register(final BaseFragment fragment, final int adsType, final int adLocation,
                                String stationId, String eqNum, final String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("adsType", adsType);
        map.put("adLocation", adLocation);
        map.put("stationId", stationId);
        map.put("eqNum", eqNum);
        // The map becomes the JSON request body; a failed call is only logged, and nothing is
        // shown.
        ApiClient.create(AdService.class).getAdvertisements(new JsonRequestBody(map))
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(fragment.getLifecycleProvider()))
                .subscribe(response -> {
                    // A failed or empty reply shows nothing, and the request is not tried again.
                    if (!response.isSuccess() || response.getData() == null) {
                        return;
                    }
                    for (final Advertisement ad : response.getData()) {
                        if (AdUtil.canShowAd("tag_dialog", ad.getAdsId(), ad.getEndTime(), ad.getFrequency(), 0)) {
                            // The callback shows the ad on whatever fragment it is handed, which
                            // is the page itself when the ad is shown at once.
                            Callback callback = page -> AdUtil.loadAdImage(page, ad, adsType, adLocation, tag);
                            if (fragment instanceof Listener) {
                                ((Listener) fragment).onReady(callback);
                            } else {
                                callback.invoke(fragment);
                            }
                            // Only the first accepted ad is considered, whether or not the page
                            // ever invokes the callback.
                            return;
                        }
                    }
                }, Logger::error);
    }
}
