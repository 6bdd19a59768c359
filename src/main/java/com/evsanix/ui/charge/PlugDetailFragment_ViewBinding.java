/*
 * Looks up PlugDetailFragment's views in its layout and stores them in nine fields, and attaches
 * debounced click listeners to pay_tips, start and charge_layout. All three send taps to the
 * fragment's single onClick, which has to tell them apart by view id. charge_layout is only a
 * click target and has no field. unbind clears the fields, detaches the three listeners and can
 * run only once.
 */
package com.evsanix.ui.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

@SuppressWarnings("ALL")
public class PlugDetailFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    private PlugDetailFragment target;

    /**
     * These views are kept so their listeners can be detached in unbind; for charge_layout this is
     * the only reference held.
     */
    private View payTipsView;
    private View startView;
    private View chargeLayoutView;

    public PlugDetailFragment_ViewBinding(final PlugDetailFragment target, View source) {
        this.target = target;

        target.mChargeDesc = Utils.castView(Utils.findRequiredView(source, R.id.charge_desc, "field 'mChargeDesc'"), R.id.charge_desc, "field 'mChargeDesc'", TextView.class);
        target.mSocketType = Utils.castView(Utils.findRequiredView(source, R.id.socket_type, "field 'mSocketType'"), R.id.socket_type, "field 'mSocketType'", TextView.class);
        target.mChargeTag = Utils.castView(Utils.findRequiredView(source, R.id.charge_tag, "field 'mChargeTag'"), R.id.charge_tag, "field 'mChargeTag'", TextView.class);
        target.mDetailAction = Utils.castView(Utils.findRequiredView(source, R.id.detail_action, "field 'mDetailAction'"), R.id.detail_action, "field 'mDetailAction'", TextView.class);
        target.mList = Utils.castView(Utils.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'", RecyclerView.class);
        View view;
        // The description names both the field and the method, so a missing view is reported with
        // everything that needed it.
        view = Utils.findRequiredView(source, R.id.pay_tips, "field 'mPayTips' and method 'onClick'");
        target.mPayTips = Utils.castView(view, R.id.pay_tips, "field 'mPayTips'", TextView.class);
        payTipsView = view;
        view.setOnClickListener(new PayTipsClickListener(this, target));
        // offline_tips is stored as a plain View, without a type check.
        target.mOfflineTips = Utils.findRequiredView(source, R.id.offline_tips, "field 'mOfflineTips'");
        view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
        target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
        startView = view;
        view.setOnClickListener(new StartClickListener(this, target));
        target.mNormalStartLayout = Utils.castView(Utils.findRequiredView(source, R.id.normal_start_layout, "field 'mNormalStartLayout'"), R.id.normal_start_layout, "field 'mNormalStartLayout'", ViewGroup.class);
        // This view is bound only for its click handler and is not stored in any fragment field.
        view = Utils.findRequiredView(source, R.id.charge_layout, "method 'onClick'");
        chargeLayoutView = view;
        view.setOnClickListener(new ChargeLayoutClickListener(this, target));
    }

    @Override
    public void unbind() {
        PlugDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call throws instead of clearing
        // again.
        this.target = null;

        target.mChargeDesc = null;
        target.mSocketType = null;
        target.mChargeTag = null;
        target.mDetailAction = null;
        target.mList = null;
        target.mPayTips = null;
        target.mOfflineTips = null;
        target.mStart = null;
        target.mNormalStartLayout = null;

        // Detaching the listeners drops their references to the fragment along with the views.
        payTipsView.setOnClickListener(null);
        payTipsView = null;
        startView.setOnClickListener(null);
        startView = null;
        chargeLayoutView.setOnClickListener(null);
        chargeLayoutView = null;
    }

    /**
     * Taps on pay_tips, debounced, go to the fragment's onClick.
     */
    static class PayTipsClickListener extends DebouncingOnClickListener {
        /**
         * ButterKnife's debouncing ignores further clicks until the main thread re-enables them,
         * so a quick double tap reaches onClick only once.
         */
        private final PlugDetailFragment_ViewBinding binding;
        private final PlugDetailFragment target;

        PayTipsClickListener(PlugDetailFragment_ViewBinding binding, PlugDetailFragment target) {
            this.binding = binding;
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }

    /**
     * Taps on start, debounced, go to the fragment's onClick.
     */
    static class StartClickListener extends DebouncingOnClickListener {
        private final PlugDetailFragment_ViewBinding binding;
        private final PlugDetailFragment target;

        StartClickListener(PlugDetailFragment_ViewBinding binding, PlugDetailFragment target) {
            this.binding = binding;
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Start taps go to the same onClick as the other two views, which is why that method
            // switches on the view id.
            target.onClick(v);
        }
    }

    /**
     * Taps on charge_layout, debounced, go to the fragment's onClick.
     */
    static class ChargeLayoutClickListener extends DebouncingOnClickListener {
        private final PlugDetailFragment_ViewBinding binding;
        private final PlugDetailFragment target;

        ChargeLayoutClickListener(PlugDetailFragment_ViewBinding binding, PlugDetailFragment target) {
            this.binding = binding;
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            // Taps anywhere on charge_layout also end in that shared onClick.
            target.onClick(v);
        }
    }
}
