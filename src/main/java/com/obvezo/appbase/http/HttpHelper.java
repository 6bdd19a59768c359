/*
 * RxJava helpers for requests. One transformer turns a null reply into an error, and one error
 * action logs the failure and shows the error toast, so that every caller reports failures the
 * same way.
 */
package com.obvezo.appbase.http;

import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.utils.Logger;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpHelper {

    /**
     * Hands each reply on; a request that returned no reply at all becomes an error.
     */
    public static <T extends BaseModel> Observable.Transformer<T, T> responseTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.map(new Func1<T, T>() {
                    @Override
                    public T call(T response) {
                        // An exception thrown inside map reaches the subscriber's onError, for
                        // example the handler from errorHandler(), rather than onNext with null.
                        if (response == null) {
                            throw new IllegalStateException("empty response");
                        }
                        return response;
                    }
                });
            }
        };
    }

    /**
     * Logs a failed request and tells the user.
     */
    public static Action1<Throwable> errorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The log comes first, so the failure is recorded even if showing the toast fails.
                Logger.error(throwable);
                ToastUtils.showError();
            }
        };
    }
}
