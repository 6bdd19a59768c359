/*
 * Attaches CardStoreFragment's views and click handling to a given view tree, and detaches them on
 * unbind. The constructor looks up each required id under source, stores the view in the
 * fragment's field, and hooks debounced listeners on the lost and charge views. Those two views
 * are kept here so unbind can remove the listeners. After unbind clears target, a second unbind
 * throws instead of running again.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardStoreFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private CardStoreFragment target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View lostView;
    private View chargeView;

    public CardStoreFragment_ViewBinding(final CardStoreFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not of the
        // given type, and the quoted text names the field in that error.
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
        target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'mBalanceLayout'", LinearLayout.class);
        target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
        target.mShadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'mShadow'", FrameLayout.class);
        target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", FrameLayout.class);
        // Lost is found once as a plain View, then cast for the field, so the same instance gets
        // both the field and the listener.
        view = Utils.findRequiredView(source, R.id.lost, "field 'mLost' and method 'onClick'");
        target.mLost = Utils.castView(view, R.id.lost, "field 'mLost'", FrameLayout.class);
        lostView = view;
        view.setOnClickListener(new CardStoreLostClickListener(this, target));
        target.mSegmentLayout = Utils.findRequiredViewAsType(source, R.id.segment_layout, "field 'mSegmentLayout'", LinearLayout.class);
        target.mOperateContainer = Utils.findRequiredViewAsType(source, R.id.operate_container, "field 'mOperateContainer'", FrameLayout.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
        // Charge is a click target only, so no cast and no fragment field.
        view = Utils.findRequiredView(source, R.id.charge, "method 'onClick'");
        chargeView = view;
        view.setOnClickListener(new CardStoreChargeClickListener(this, target));
    }

    @Override
    public void unbind() {
        CardStoreFragment target = this.target;
        // Guards against unbinding twice: target is the only state that tells whether bindings are
        // still live.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhone = null;
        target.mStatus = null;
        target.mAddress = null;
        target.mName = null;
        target.mBalance = null;
        target.mBalanceLayout = null;
        target.mInfoLayout = null;
        target.mShadow = null;
        target.mRecharge = null;
        target.mLost = null;
        target.mSegmentLayout = null;
        target.mOperateContainer = null;
        target.mAmount = null;
        target.mSubmit = null;

        // Removing the listeners drops the views' hold on the fragment through the listener
        // objects, and the view references themselves are then released.
        lostView.setOnClickListener(null);
        lostView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
    }

    /**
     * The click listeners set above: each drops a click that follows another too closely, then
     * passes it to the fragment's onClick.
     */
    static final class CardStoreLostClickListener extends DebouncingOnClickListener {
        private final CardStoreFragment target;

        CardStoreLostClickListener(CardStoreFragment_ViewBinding binding, CardStoreFragment target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }

    static final class CardStoreChargeClickListener extends DebouncingOnClickListener {
        private final CardStoreFragment target;

        CardStoreChargeClickListener(CardStoreFragment_ViewBinding binding, CardStoreFragment target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }
}
