/*
 * Looks up the five views of a PlugDetailAdapter.DoubleViewHolder in its item view, stores them in
 * the holder's fields and clears them in unbind. Every lookup is required, so an item layout
 * without any of these ids fails as soon as the holder is created.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

@SuppressWarnings("ALL")
public class PlugDetailAdapter$DoubleViewHolder_ViewBinding implements Unbinder {
    private PlugDetailAdapter.DoubleViewHolder target;

    public PlugDetailAdapter$DoubleViewHolder_ViewBinding(PlugDetailAdapter.DoubleViewHolder target, View source) {
        this.target = target;

        target.mIndex = Utils.castView(Utils.findRequiredView(source, R.id.index, "field 'mIndex'"), R.id.index, "field 'mIndex'", TextView.class);
        target.mIcTips = Utils.castView(Utils.findRequiredView(source, R.id.ic_tips, "field 'mIcTips'"), R.id.ic_tips, "field 'mIcTips'", ImageView.class);
        target.mTvTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'"), R.id.tv_tips, "field 'mTvTips'", TextView.class);
        // The background field is a plain View, so it is stored without a type check.
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mSocketRedEnvelope = Utils.castView(Utils.findRequiredView(source, R.id.socket_red_envelope, "field 'mSocketRedEnvelope'"), R.id.socket_red_envelope, "field 'mSocketRedEnvelope'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlugDetailAdapter.DoubleViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndex = null;
        target.mIcTips = null;
        target.mTvTips = null;
        target.mBackground = null;
        target.mSocketRedEnvelope = null;
    }
}
