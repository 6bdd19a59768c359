/*
 * Keeps at most one Toast: every show first cancels the previous one. All access to the shared
 * toast field happens on the main thread through runOnMain, so calls from worker threads are
 * posted in order. Library.init must have run, because the application context comes from it.
 */
package com.obvezo.appbase.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvezo.Library;

/**
 * One toast at a time on the application context, shown on the main thread from any thread.
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(final CharSequence text) {
        // Null or empty text shows nothing and leaves any current toast up.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // cancel runs inline here, because this code is already on the main thread.
                cancel();
                toast = Toast.makeText(Library.getInstance().getContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void show(int resId) {
        show(Library.getInstance().getContext().getText(resId));
    }

    /**
     * The toast for a request that failed without a message of its own.
     */
    public static void showError() {
        show("网络不给力, 请稍后重试");
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable task) {
        // On the main thread the task runs at once, so a show called there displays before it
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
