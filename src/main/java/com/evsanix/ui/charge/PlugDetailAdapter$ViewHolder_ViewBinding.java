/*
 * Looks up the four views of a single-socket PlugDetailAdapter.ViewHolder, stores them in its
 * fields and clears them in unbind. There is no ic_tips lookup, which the double layout has.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

@SuppressWarnings("ALL")
public class PlugDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlugDetailAdapter.ViewHolder target;

    public PlugDetailAdapter$ViewHolder_ViewBinding(PlugDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mIndex = Utils.castView(Utils.findRequiredView(source, R.id.index, "field 'mIndex'"), R.id.index, "field 'mIndex'", TextView.class);
        target.mTvTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'"), R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mSocketRedEnvelope = Utils.castView(Utils.findRequiredView(source, R.id.socket_red_envelope, "field 'mSocketRedEnvelope'"), R.id.socket_red_envelope, "field 'mSocketRedEnvelope'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlugDetailAdapter.ViewHolder target = this.target;
        // A repeated unbind finds target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mIndex = null;
        target.mTvTips = null;
        target.mSocketRedEnvelope = null;
    }
}
