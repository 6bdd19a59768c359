/*
 * Sends the push registration id to the server through UserGuideApi.bindPush, with the provider
 * name "jpush". The request runs on an io thread and its result is observed on the main thread.
 * Success is ignored, and errors go to HttpHelper.errorHandler().
 */
package com.evsanix.jpush;

import com.evsanix.api.ApiClient;
import com.evsanix.api.UserGuideApi;
import com.obvezo.appbase.http.HttpHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushRegistrar {
    public static void register(String regId) {
        ApiClient.create(UserGuideApi.class)
                .bindPush(regId, "jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                }, HttpHelper.errorHandler());
    }
}
