/*
 * Connects WelcomeActivity's four view fields to views in its layout and releases them again: the
 * constructor looks each one up by id and type, and unbind sets them back to null.
 */
package com.evsanix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field's name if the id is missing or the view has another
        // type, so the layout must keep all four views.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
        target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // Once the target has been cleared, a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mLogo = null;
        target.mTips = null;
        target.mSkip = null;
    }
}
