/*
 * Connects a UserGuideItemAdapter.DataHolder to the title text and divider of one guide row by
 * looking each up by id; unbind clears both.
 */
package com.evsanix.ui.me.useguide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UserGuideItemAdapter$DataHolder_ViewBinding implements Unbinder {
    private UserGuideItemAdapter.DataHolder target;

    public UserGuideItemAdapter$DataHolder_ViewBinding(UserGuideItemAdapter.DataHolder target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        UserGuideItemAdapter.DataHolder target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mDivider = null;
    }
}
