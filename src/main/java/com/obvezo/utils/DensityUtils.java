/*
 * Static helpers. Unit conversion uses the system display metrics, the soft keyboard goes through
 * InputMethodManager, and URIs or market pages open through ACTION_VIEW intents.
 */
package com.obvezo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, the soft keyboard, and opening other apps.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        // Resources.getSystem() needs no context, and the result is rounded. Example: at density
        // 2, 10dp gives 20px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int spToPx(float sp) {
        // This uses the scaled density, so the user's font size setting counts.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Measures the view at its wanted size, so that its measured width and height can be read
     * before it is laid out.
     */
    public static void measure(View view) {
        // UNSPECIFIED lets the view report its full wanted size with no limit from a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first because the keyboard serves the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A dialog may close after the page that opened it has gone (its context then null): the
     * view's own context serves then.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) (context != null ? context : view.getContext())
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token identifies the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openUri(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an activity start the market page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
