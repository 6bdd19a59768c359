/*
 * Connects ChargingFragment to its layout. For each field it looks up the view by id and assigns
 * it, and a missing view or wrong type fails with a message naming the field. The end and ad views
 * get debouncing click listeners that forward to onViewClicked. unbind clears every field and
 * listener, and throws on a second call.
 */
package com.evsanix.ui.charge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

/**
 * Holds the target and the two clickable views so unbind can remove their listeners later.
 */
public class ChargingFragment_ViewBinding implements Unbinder {
    private ChargingFragment target;

    private View endView;
    private View adView;

    /**
     * Must run after the fragment's layout is inflated, since every lookup is required and fails
     * if its id is absent.
     */
    public ChargingFragment_ViewBinding(final ChargingFragment target, View source) {
        this.target = target;

        View view;
        target.mFailTips = Utils.findRequiredView(source, R.id.status_fail_tips, "field 'mFailTips'");
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mFailImage = Utils.findRequiredViewAsType(source, R.id.status_fail_image, "field 'mFailImage'", ImageView.class);
        target.mDurationLayout = Utils.findRequiredView(source, R.id.duration, "field 'mDurationLayout'");
        target.mT0 = Utils.findRequiredViewAsType(source, R.id.t0, "field 'mT0'", TextView.class);
        target.mT1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 'mT1'", TextView.class);
        target.mT2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 'mT2'", TextView.class);
        target.mT3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 'mT3'", TextView.class);
        target.mT4 = Utils.findRequiredViewAsType(source, R.id.t4, "field 'mT4'", TextView.class);
        target.mT5 = Utils.findRequiredViewAsType(source, R.id.t5, "field 'mT5'", TextView.class);
        target.mTimeLayout = Utils.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        // The end view is looked up once as a plain View and then cast to TextView, so one lookup
        // serves both the field and its click listener.
        view = Utils.findRequiredView(source, R.id.end, "field 'mEnd' and method 'onViewClicked'");
        target.mEnd = Utils.castView(view, R.id.end, "field 'mEnd'", TextView.class);
        endView = view;
        // DebouncingOnClickListener ignores rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEnding = Utils.findRequiredViewAsType(source, R.id.ending, "field 'mEnding'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mProblem = Utils.findRequiredViewAsType(source, R.id.problem, "field 'mProblem'", TextView.class);
        target.mAdLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
        // The ad view follows the same pattern as the end view: one lookup for the field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.ad, "field 'mAd' and method 'onViewClicked'");
        target.mAd = Utils.castView(view, R.id.ad, "field 'mAd'", ImageView.class);
        adView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    /**
     * Nulls out the target reference first, so a second call fails the null check.
     */
    @Override
    public void unbind() {
        ChargingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFailTips = null;
        target.mStatus = null;
        target.mFailImage = null;
        target.mDurationLayout = null;
        target.mT0 = null;
        target.mT1 = null;
        target.mT2 = null;
        target.mT3 = null;
        target.mT4 = null;
        target.mT5 = null;
        target.mTimeLayout = null;
        target.mAmount = null;
        target.mName = null;
        target.mNumber = null;
        target.mSocket = null;
        target.mTime = null;
        target.mEnd = null;
        target.mEnding = null;
        target.mRefreshLayout = null;
        target.mProblem = null;
        target.mAdLayout = null;
        target.mAd = null;

        // Removing the listeners drops their reference to the fragment, so views that outlive the
        // binding no longer call into it.
        endView.setOnClickListener(null);
        endView = null;
        adView.setOnClickListener(null);
        adView = null;
    }
}
