/*
 * Attaches RechargeFragment's views and submit click handling to a given view tree, and detaches
 * them on unbind. Each required id is looked up under source and stored in the fragment's field; a
 * missing id or wrong type throws. Submit is both a field and a click source, so it is found once,
 * cast, and given a debounced listener that calls the fragment's onClick. Unbind clears every
 * field and the listener, and a second call throws.
 */
package com.evsanix.ui.me.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RechargeFragment_ViewBinding implements Unbinder {
    private RechargeFragment target;

    /**
     * Kept only so unbind can remove the listener it set.
     */
    private View submitView;

    public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
        this.target = target;

        View view;
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
        // One lookup serves both the field and the click listener, so they refer to the same view.
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new RechargeSubmitClickListener(this, target));
        target.mProtocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocol'", TextView.class);
        target.mProtocol1 = Utils.findRequiredViewAsType(source, R.id.protocol1, "field 'mProtocol1'", TextView.class);
        target.mNotesLayout = Utils.findRequiredView(source, R.id.notes_layout, "field 'mNotesLayout'");
        target.mNotesLayoutMargin = Utils.findRequiredView(source, R.id.notes_layout_margin, "field 'mNotesLayoutMargin'");
    }

    @Override
    public void unbind() {
        RechargeFragment target = this.target;
        // Target is cleared on the first unbind, so a repeated call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mList = null;
        target.mTips = null;
        target.mSubmit = null;
        target.mProtocol = null;
        target.mProtocol1 = null;
        target.mNotesLayout = null;
        target.mNotesLayoutMargin = null;

        // Dropping the listener releases the view's path back to the fragment.
        submitView.setOnClickListener(null);
        submitView = null;
    }

    /**
     * The click listeners set above: each drops a click that follows another too closely, then
     * passes it to the fragment's onClick.
     */
    static final class RechargeSubmitClickListener extends DebouncingOnClickListener {
        private final RechargeFragment target;

        RechargeSubmitClickListener(RechargeFragment_ViewBinding binding, RechargeFragment target) {
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }
}
