/*
 * Base activity that is registered on the event bus from onCreate to onDestroy and reports resume
 * and pause to Analytics. When it finishes, it hides the keyboard and plays the close transition
 * that Navigation.launch stored in its intent.
 */
package com.obvezo.appbase.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.analytics.Analytics;
import com.obvezo.appbase.thread.BusProvider;
import com.obvezo.utils.DensityUtils;

public class BaseActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.resumePage(this);
    }

    @Override
    protected void onPause() {
        Analytics.pausePage(this);
        super.onPause();
    }

    @Override
    public void finish() {
        // peekDecorView returns null while the window has no view, so the keyboard is only hidden
        // when a view exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            DensityUtils.hideKeyboard(this, view);
        }
        super.finish();
        // These are the last two of launch's four ids, read back from ANIMAS. They are applied
        // after super.finish() so they replace the default close transition. An intent without the
        // extra gives null, and no override is made.
        int[] animations = getAnimations();
        if (animations != null) {
            if (animations.length != 2) {
                throw new IllegalStateException("The length of the animation array must be 2");
            }
            overridePendingTransition(animations[0], animations[1]);
        }
    }

    public int[] getAnimations(){
        return readAnimations();
    }

    private int[] readAnimations() {
        Intent intent = getIntent();
        return intent.getIntArrayExtra(Navigation.ANIMAS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }
}
