/*
 * Adapts an Android Handler to an RxJava scheduler on that handler's looper.
 */
package com.obvezo.appbase.rx;

import android.os.Handler;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class HandlerSchedulers {

    /**
     * Runs the work on the thread of the handler's looper.
     */
    public static Scheduler from(Handler handler) {
        return AndroidSchedulers.from(handler.getLooper());
    }
}
