/*
 * A check an EventBus runs to limit which thread may use it. An enforcer rejects a call by
 * throwing. NO_OP accepts every thread, and MAIN_THREAD accepts only the main looper's thread.
 */
package com.velmetia.internal;

import android.os.Looper;

/**
 * 用来鉴别当前线程的工具类
 * MAIN_THREAD NO_OP
 */
public interface ThreadEnforcer {

    void enforce(EventBus bus);

    /**
     * 不做任何线程检查
     */
    ThreadEnforcer NO_OP = new ThreadEnforcer() {
        @Override
        public void enforce(EventBus bus) {
        }
    };

    /**
     * 要求只能在主线程访问
     */
    ThreadEnforcer MAIN_THREAD = new ThreadEnforcer() {
        @Override
        public void enforce(EventBus bus) {
            // A thread with no Looper gets null from myLooper, which also differs from the main
            // looper and is rejected.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus
                        + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };
}
