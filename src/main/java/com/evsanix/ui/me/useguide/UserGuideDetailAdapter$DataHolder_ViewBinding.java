/*
 * Connects a UserGuideDetailAdapter.DataHolder to the text, image and square layout of one detail
 * row by looking each up by id in the given root. unbind clears those fields so the holder no
 * longer keeps the views.
 */
package com.evsanix.ui.me.useguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.obvezo.view.SquareRelativeLayout;

public class UserGuideDetailAdapter$DataHolder_ViewBinding implements Unbinder {
    private UserGuideDetailAdapter.DataHolder target;

    public UserGuideDetailAdapter$DataHolder_ViewBinding(UserGuideDetailAdapter.DataHolder target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mSquareRelativeLayout = Utils.findRequiredViewAsType(source, R.id.square_layout, "field 'mSquareRelativeLayout'", SquareRelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserGuideDetailAdapter.DataHolder target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mImageView = null;
        target.mSquareRelativeLayout = null;
    }
}
