package com.obvezo.appbase.thread;

import android.os.Handler;
import android.os.Looper;

import com.velmetia.internal.b;
import com.velmetia.internal.h;

public class BusProvider {

    private static final b bus;
    static {
        bus = new MainThreadBus();
    }

    public static b getBus() {
        return bus;
    }

    private static class MainThreadBus extends b {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadBus() {
            super(h.a);
        }
    }
}
