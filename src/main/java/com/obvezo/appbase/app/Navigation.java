/*
 * Starts screens by wrapping a fragment class in a host activity, BaseActivity unless another is
 * given, and passing the fragment's canonical name under fragment_name along with the caller's
 * arguments. Every overload ends in launch, which takes four animation ids. The last two travel in
 * the intent under ANIMAS for BaseActivity.finish to play on close, and the first two are applied
 * to the caller right after the start. When a fragment wants a result, its BaseActivity host is
 * told which fragment asked. Failures inside the start are sent to CrashReport with source and
 * target names instead of being rethrown.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.obvezo.appbase.R;
import com.obvezo.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

public class Navigation {
    /**
     * Each array holds four ids in launch's order: the enter and exit pair applied when opening,
     * then the pair played when the new screen finishes.
     */
    public static final int[] FADE_ANIMS = new int[]{R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out};
    public static final int[] CENTER_FADE_ANIMS = new int[]{R.anim.fade_in_center, R.anim.fade_out_center, R.anim.fade_in_center, R.anim.fade_out_center};
    /**
     * Zero ids make overridePendingTransition play no animation; launch uses this when the caller
     * passes none.
     */
    public static final int[] NO_ANIMS = new int[]{0, 0, 0, 0};
    public static final String ANIMAS = "animas";

    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void applyAnimations(Activity activity, int[] animations) {
        // Null keeps the system transition; any length other than two throws, so callers pass
        // exactly one enter and exit pair.
        if (animations != null) {
            if (animations.length != 2) {
                throw new IllegalStateException("动画数组的长度必须为2");
            }
            applyTransition(activity, animations[0], animations[1]);
        }
    }

    // ***********************Fragment**********************

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to) {
        // A request code of -1 means no result is wanted, and launch then uses a plain start.
        startFragment(from, to, null, -1, null);
    }

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to,
                                     final int requestCode) {
        startFragment(from, to, null, requestCode, null);
    }

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to,
                                     final Bundle args) {
        startFragment(from, to, args, -1, null);
    }

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to,
                                     final Bundle args, final int requestCode) {
        startFragment(from, to, args, requestCode, null);
    }

    public static void startFragmentFromActivity(final Activity from, final Class<? extends Fragment> to) {
        // Starts the host activity straight from an activity, so no result fragment is registered.
        startActivity(from, to, null, -1, null);
    }

    public static void startFragmentFromActivity(final Activity from, final Class<? extends Fragment> to,
                                                 final int requestCode) {
        startActivity(from, to, null, requestCode, null);
    }

    public static void startFragmentFromActivity(final Activity from, final Class<? extends Fragment> to,
                                                 final Bundle args) {
        startActivity(from, to, args, -1, null);
    }

    public static void startFragmentFromActivity(final Activity from, final Class<? extends Fragment> to,
                                                 final Bundle args, final int requestCode) {
        startActivity(from, to, args, requestCode, null);
    }

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to,
                                     final Bundle args, final int requestCode, Bundle options) {
        startFragment(from, to, args, requestCode, options, null);
    }

    public static void startFragment(final Fragment from, final Class<? extends Fragment> to,
                                     final Bundle args, final int requestCode, Bundle options, int[] animations) {
        startFragmentInActivity(from, BaseActivity.class, to, args, requestCode, options, animations);
    }

    public static void startFragmentInActivity(final Fragment from, final Class<? extends Activity> activityClz,
                                               final Class<? extends Fragment> to, final Bundle args,
                                               final int requestCode, Bundle options, int[] animations) {
        FragmentActivity activity = from.getActivity();
        // A fragment without an activity has nothing to start from, so the call is logged and
        // dropped.
        if (activity == null) {
            Logger.warn(from.getClass().getCanonicalName() + " not added.");
            return;
        }
        // Only a BaseActivity host is told which fragment asked, and only when a result is
        // requested.
        if (activity instanceof BaseActivity && requestCode != -1) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setResultFragment(from);
        }
        startActivity(activity, activityClz, to, args, requestCode, options, animations);
    }


    // ***********************Activity*********************

    public static void startActivity(final Activity from, final Class<? extends Fragment> to,
                                     final Bundle args, final int requestCode, Bundle options) {
        startActivity(from, BaseActivity.class, to, args, requestCode, options);
    }

    public static void startActivity(final Activity from, final Class<? extends Activity> activityClz,
                                     final Class<? extends Fragment> to, final Bundle args,
                                     final int requestCode, Bundle options) {
        startActivity(from, activityClz, to, args, requestCode, options, null);
    }

    public static void startActivity(final Activity from, final Class<? extends Activity> activityClz,
                                     final Class<? extends Fragment> to, final Bundle args,
                                     final int requestCode, Bundle options, int[] animations) {
        Intent intent = new Intent(from, activityClz);
        if (args != null) {
            intent.putExtras(args);
        }
        // The target is named by canonical class name under fragment_name, which launch also reads
        // back for crash reports.
        intent.putExtra("fragment_name", to.getCanonicalName());
        launch(from, intent, requestCode, options, animations);
    }

    public static void launchForResult(Fragment from, Intent intent, int requestCode) {
        launchForResult(from, intent, requestCode, null);
    }

    public static void launchForResult(Fragment from, Intent intent, int requestCode, Bundle options) {
        FragmentActivity fromActivity = from.getActivity();
        if (fromActivity instanceof BaseActivity && requestCode != -1) {
            BaseActivity baseActivity = (BaseActivity) fromActivity;
            baseActivity.setResultFragment(from);
        }
        // Sends the intent as given; no fragment_name or arguments are added.
        launch(fromActivity, intent, requestCode, options);
    }

    public static void launch(Context from, Intent intent) {
        launch(from, intent, -1, null);
    }

    /**
     * @param animations 长度为4，[0-1]表示退场动画,[2-3]表示入场动画
     */
    public static void launch(Context from, Intent intent, int[] animations) {
        launch(from, intent, -1, null, animations);
    }

    public static void launch(Context from, Intent intent, int requestCode, Bundle options) {
        launch(from, intent, requestCode, options, null);
    }

    /**
     * @param animations  长度为4，[0-1]表示退场动画,[2-3]表示入场动画
     */
    public static void launch(Context from, Intent intent, int requestCode, Bundle options, int[] animations) {
        // Example: with FADE_ANIMS, indices 2 and 3 (fade_in, fade_out) go into the intent, and
        // indices 0 and 1 (fade_in, fade_out) are applied to the caller after the start.
        animations = animations != null ? animations : NO_ANIMS;
        if (animations.length != 4) {
            throw new IllegalStateException("动画数组的长度必须为4");
        }
        try {
            // copyOfRange(animations, 2, 4) yields two ids, the length BaseActivity.finish
            // requires.
            intent.putExtra(ANIMAS, Arrays.copyOfRange(animations, 2, 4));
            if (requestCode == -1) {
                ContextCompat.startActivity(from, intent, options);
            } else {
                // A result needs an Activity. A non-activity context throws here, and the catch
                // below reports it like any other start failure.
                if (from instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) from), intent, requestCode, options);
                } else {
                    throw new IllegalArgumentException("Context must be a Activity for result");
                }
            }
        } catch (Throwable throwable) {
            // 为了跟踪异常崩溃,加几行代码
            String fromName;
            // For a BaseActivity source the report uses the hosted fragment's name rather than the
            // shared host class.
            if (from instanceof BaseActivity) {
                fromName = ((BaseActivity) from).getFragmentName();
            } else {
                fromName = from.getClass().getCanonicalName();
            }
            String fragment = intent.getStringExtra("fragment_name");
            if (TextUtils.isEmpty(fragment)) {
                // Intents launched without fragment_name fall back to their action, which may
                // itself be null.
                fragment = intent.getAction();
            }
            String message = String.format("From %s to %s", fromName, fragment);
            CrashReport.postCatchedException(new RuntimeException(message, throwable));
        }
        // Runs even after a caught failure, so the caller's transition is still overridden.
        if (from instanceof Activity) {
            applyAnimations(((Activity) from), Arrays.copyOfRange(animations, 0, 2));
        }
    }

}
