/*
 * Connects SocketDetailFragment's annotated fields and click handler to the inflated layout, and
 * undoes that connection on unbind. The constructor looks up each required view, casts the typed
 * ones into the fragment's fields, and routes clicks from seven views to onViewClicked. It keeps
 * its own references to those seven views so unbind can remove their listeners after clearing the
 * fragment's fields. An instance serves one binding, and unbind may run only once.
 */
package com.evsanix.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.evsanix.view.ChargeTimeView;

public class SocketDetailFragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as already released.
     */
    private SocketDetailFragment target;

    /**
     * Each clickable view is held here so unbind can still detach its listener after the
     * fragment's matching field has been nulled.
     */
    private View chargeTime1View;

    private View chargeTime2View;

    private View chargeTime3View;

    private View chargeTime4View;

    private View startView;

    private View showDescView;

    private View showFreeView;

    public SocketDetailFragment_ViewBinding(final SocketDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, using the given text to
        // name the field and method in its message; castView fails in the same way when the view
        // is not a ChargeTimeView.
        view = Utils.findRequiredView(source, R.id.charge_time1, "field 'mChargeTime1' and method 'onViewClicked'");
        target.mChargeTime1 = Utils.castView(view, R.id.charge_time1, "field 'mChargeTime1'", ChargeTimeView.class);
        chargeTime1View = view;
        // DebouncingOnClickListener lets only the first of rapid repeated clicks reach doClick, so
        // a double tap on start does not send two start requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.charge_time2, "field 'mChargeTime2' and method 'onViewClicked'");
        target.mChargeTime2 = Utils.castView(view, R.id.charge_time2, "field 'mChargeTime2'", ChargeTimeView.class);
        chargeTime2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.charge_time3, "field 'mChargeTime3' and method 'onViewClicked'");
        target.mChargeTime3 = Utils.castView(view, R.id.charge_time3, "field 'mChargeTime3'", ChargeTimeView.class);
        chargeTime3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.charge_time4, "field 'mChargeTime4' and method 'onViewClicked'");
        target.mChargeTime4 = Utils.castView(view, R.id.charge_time4, "field 'mChargeTime4'", ChargeTimeView.class);
        chargeTime4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views used only for display are fetched by type and get no listener.
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mStationName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mStationName'", TextView.class);
        target.mEqNo = Utils.findRequiredViewAsType(source, R.id.eq_no, "field 'mEqNo'", TextView.class);
        target.mSocketNo = Utils.findRequiredViewAsType(source, R.id.socket_no, "field 'mSocketNo'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
        target.mBlance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'mBlance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClicked'");
        target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        // show_desc and show_free are bound for clicks only; the fragment keeps no field for them,
        // so this class holds their only reference here.
        view = Utils.findRequiredView(source, R.id.show_desc, "method 'onViewClicked'");
        showDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.show_free, "method 'onViewClicked'");
        showFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Throws on a second call because target was already cleared. The fragment's fields are nulled
     * first, and the stored view references make the later listener removal possible.
     */
    @Override
    public void unbind() {
        SocketDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChargeTime1 = null;
        target.mChargeTime2 = null;
        target.mChargeTime3 = null;
        target.mChargeTime4 = null;
        target.mStatus = null;
        target.mStationName = null;
        target.mEqNo = null;
        target.mSocketNo = null;
        target.mDesc = null;
        target.mFree = null;
        target.mBlance = null;
        target.mStart = null;
        target.mScrollView = null;

        // Removing each listener drops its reference to the fragment, so the views no longer reach
        // it.
        chargeTime1View.setOnClickListener(null);
        chargeTime1View = null;
        chargeTime2View.setOnClickListener(null);
        chargeTime2View = null;
        chargeTime3View.setOnClickListener(null);
        chargeTime3View = null;
        chargeTime4View.setOnClickListener(null);
        chargeTime4View = null;
        startView.setOnClickListener(null);
        startView = null;
        showDescView.setOnClickListener(null);
        showDescView = null;
        showFreeView.setOnClickListener(null);
        showFreeView = null;
    }
}
