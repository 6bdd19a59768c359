/*
 * Thin wrapper over android.util.Log under one fixed tag. Debug output depends on the Library
 * singleton's debug flag.
 */
package com.obvezo.utils;

import android.util.Log;

import com.obvezo.Library;

/**
 * The app's log: debug lines only in a debuggable build, warnings and errors always.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void debug(Object message) {
        Library library = Library.getInstance();
        // A null instance means nothing has set Library up yet, so debug lines are written rather
        // than dropped.
        if (library == null || library.isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null message into "null". The stack trace is still logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
