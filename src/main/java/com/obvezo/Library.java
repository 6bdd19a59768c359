/*
 * A process-wide holder created by init, which must run before getInstance is used; until then
 * getInstance returns null. Only the application context is kept, so no activity is held. The
 * debuggable flag is read once, at init.
 */
package com.obvezo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context and whether the app is a debuggable build.
 */
public class Library {
    private static Library instance;
    private final Context context;
    private final boolean debug;

    private Library(Context context) {
        this.context = context.getApplicationContext();
        this.debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void init(Context context) {
        instance = new Library(context);
    }

    public static Library getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }
}
