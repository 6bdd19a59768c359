/*
 * Looks up ChargeFragment's list, refresh layout and giving view in the inflated layout and stores
 * them in its fields, and sends debounced taps on giving to the fragment's onClick. unbind clears
 * the three fields, removes the listener and can run only once.
 */
package com.evsanix.ui.charge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

@SuppressWarnings("ALL")
public class ChargeFragment_ViewBinding implements Unbinder {
    private ChargeFragment target;

    private View givingView;

    public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing and castView fails when the view has
        // another type; in both cases the error names the field.
        target.mList = Utils.castView(Utils.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'", RecyclerView.class);
        target.mRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.giving, "field 'mGiving' and method 'onClick'");
        target.mGiving = Utils.castView(view, R.id.giving, "field 'mGiving'", TextView.class);
        // The view is kept here so that unbind can detach its listener after the fragment's field
        // has been cleared.
        givingView = view;
        view.setOnClickListener(new GivingClickListener(this, target));
    }

    @Override
    public void unbind() {
        ChargeFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mRefreshLayout = null;
        target.mGiving = null;

        givingView.setOnClickListener(null);
        givingView = null;
    }

    /**
     * Taps on giving, debounced, go to the fragment's onClick.
     */
    static class GivingClickListener extends DebouncingOnClickListener {
        private final ChargeFragment_ViewBinding binding;
        private final ChargeFragment target;

        GivingClickListener(ChargeFragment_ViewBinding binding, ChargeFragment target) {
            this.binding = binding;
            this.target = target;
        }

        @Override
        public void doClick(View v) {
            target.onClick(v);
        }
    }
}
