/*
 * Connects a UserGuideAdapter.DataHolder to the views of one group row. The constructor looks up
 * each required view by id under the given root and stores it in the matching holder field, and
 * unbind later clears those fields. The constructor must run before any of the holder's fields are
 * read, and unbind may be called only once.
 */
package com.evsanix.ui.me.useguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UserGuideAdapter$DataHolder_ViewBinding implements Unbinder {
    private UserGuideAdapter.DataHolder target;

    public UserGuideAdapter$DataHolder_ViewBinding(UserGuideAdapter.DataHolder target, View source) {
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'mIcon'", ImageView.class);
        target.mUpDown = Utils.findRequiredViewAsType(source, R.id.up_down, "field 'mUpDown'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mName'", TextView.class);
        target.mItems = Utils.findRequiredViewAsType(source, R.id.items, "field 'mItems'", RecyclerView.class);
        target.mGroupLyout = Utils.findRequiredView(source, R.id.group_layout, "field 'mGroupLyout'");
    }

    @Override
    public void unbind() {
        UserGuideAdapter.DataHolder target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mUpDown = null;
        target.mName = null;
        target.mItems = null;
        target.mGroupLyout = null;
    }
}
