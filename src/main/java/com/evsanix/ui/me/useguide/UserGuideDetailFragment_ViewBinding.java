/*
 * Connects a UserGuideDetailFragment to its title text view and content list by looking each up by
 * id in the given root; unbind clears both fields.
 */
package com.evsanix.ui.me.useguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UserGuideDetailFragment_ViewBinding implements Unbinder {
    private UserGuideDetailFragment target;

    public UserGuideDetailFragment_ViewBinding(UserGuideDetailFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserGuideDetailFragment target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
