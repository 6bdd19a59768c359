/*
 * Applies main-thread delivery plus the lifecycle binding that the given provider chooses.
 */
package com.obvezo.appbase.rx;

import com.trello.rxlifecycle.LifecycleProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RxTransformers {

    /**
     * Delivers on the main thread, and no more once the host (a page or an activity) is destroyed.
     */
    public static <T> Observable.Transformer<T, T> bindToLifecycle(final LifecycleProvider<?> host) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // observeOn comes before the lifecycle compose, so results are switched to the
                // main thread before the binding decides whether they pass.
                return observable.observeOn(AndroidSchedulers.mainThread())
                        .compose(host.<T>bindToLifecycle());
            }
        };
    }
}
