/*
 * Connects a UserGuideFragment to its list view and its pull-to-refresh layout by looking each up
 * by id in the given root; unbind clears both fields.
 */
package com.evsanix.ui.me.useguide;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UserGuideFragment_ViewBinding implements Unbinder {
    private UserGuideFragment target;

    public UserGuideFragment_ViewBinding(UserGuideFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserGuideFragment target = this.target;
        // A second unbind throws, because the first one already cleared the target and its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
