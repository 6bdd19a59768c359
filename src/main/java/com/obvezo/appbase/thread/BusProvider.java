/*
 * Holds one process-wide event bus, created when the class loads, whose post() delivers every
 * event on the Android main thread. A post made on the main thread is delivered right away, while
 * one from any other thread is queued on the main looper.
 */
package com.obvezo.appbase.thread;

import android.os.Handler;
import android.os.Looper;

import com.velmetia.internal.EventBus;
import com.velmetia.internal.ThreadEnforcer;

public class BusProvider {

    private static final EventBus bus;
    static {
        bus = new MainThreadBus();
    }

    public static EventBus getBus() {
        return bus;
    }

    private static class MainThreadBus extends EventBus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadBus() {
            super(ThreadEnforcer.NO_OP);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // Off the main thread, post() returns before any subscriber has run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
