/*
 * Controls system bar visibility on a window's decor view. The constructor turns the FLAG_ options
 * into three fixed masks. setup installs the change listener and applies the layout flags. toggle
 * and the system's callbacks then keep the visible field in step.
 */
package com.obvezo.view.systemui;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the system bars of an activity's window. setup() lays the content out as if the
 * bars named by the flags were hidden, so it does not move when they come and go; toggle() then
 * hides or shows them, and the listener hears every change, including the bars coming back when
 * the user touches the screen.
 */
public class SystemUiHider {
    /**
     * Hide the status bar.
     */
    public static final int FLAG_FULLSCREEN = 0x2;
    /**
     * Hide the navigation bar as well as the status bar.
     */
    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    /**
     * The decor view carries both the system UI flags and the visibility-change listener.
     */
    private final View anchorView;
    private final int showFlags;
    private final int hideFlags;
    private final int testFlags;
    private boolean visible = true;
    private OnVisibilityChangeListener listener;

    public static SystemUiHider create(Activity activity, int flags) {
        return new SystemUiHider(activity, flags);
    }

    private SystemUiHider(Activity activity, int flags) {
        anchorView = activity.getWindow().getDecorView();
        // LAYOUT_STABLE is always set, so content insets stay the same whether the bars are shown
        // or hidden.
        int show = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int hide = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // With neither flag set, hiding only dims the bars, and visibility is judged by the
        // LOW_PROFILE bit.
        int test = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            show |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hide |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            test = View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // FLAG_HIDE_NAVIGATION contains the FLAG_FULLSCREEN bit too, so both bits are required and
        // both branches run.
        if ((flags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            show |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hide |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // When navigation is hidden, its bit is the one tested, because any touch brings the
            // navigation bar back and clears it.
            test = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        showFlags = show;
        // hideFlags keeps the layout bits of showFlags, so the content does not move when the bars
        // disappear.
        hideFlags = show | hide;
        testFlags = test;
    }

    public void setup() {
        anchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The bars count as visible while the tested hide bit is clear.
                boolean nowVisible = (visibility & testFlags) == 0;
                // The listener hears only real changes, not repeats of the same state.
                if (nowVisible != visible) {
                    visible = nowVisible;
                    if (listener != null) {
                        listener.onVisibilityChange(visible);
                    }
                }
            }
        });
        // setup must come before toggle: visible is updated only through this listener, so without
        // it toggle would keep hiding.
        anchorView.setSystemUiVisibility(showFlags);
    }

    public void toggle() {
        // Chooses by the last reported state, not by the state requested last.
        anchorView.setSystemUiVisibility(visible ? hideFlags : showFlags);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.listener = listener;
    }

    public interface OnVisibilityChangeListener {
        /**
         * Called when the system bars are shown (true) or hidden (false).
         */
        void onVisibilityChange(boolean visible);
    }
}
