/*
 * Connects OpenDoorFragment's annotated fields to views in its layout and routes clicks on the tel
 * and submit views to its onClick. The constructor looks up each required view in source, and
 * unbind reverses this by clearing the fields and the two click listeners. unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.evsanix.ui.home.door;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class OpenDoorFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private OpenDoorFragment target;
    /**
     * The tel and submit views are kept so unbind can remove the listeners set on them.
     */
    private View telView;
    private View submitView;

    public OpenDoorFragment_ViewBinding(OpenDoorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the layout lacks this id or
        // the view has a different type.
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
        target.mParking = Utils.findRequiredViewAsType(source, R.id.parking, "field 'mParking'", TextView.class);
        target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", LinearLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mFailedLayout = Utils.findRequiredViewAsType(source, R.id.failed_layout, "field 'mFailedLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.tel, "field 'mTel' and method 'onClick'");
        target.mTel = Utils.castView(view, R.id.tel, "field 'mTel'", TextView.class);
        telView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its reset has been posted
        // after a click, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNoCardLayout = Utils.findRequiredViewAsType(source, R.id.no_card_layout, "field 'mNoCardLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OpenDoorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated call reaches the exception above.
        this.target = null;

        target.mAddress = null;
        target.mNumber = null;
        target.mParking = null;
        target.mCardLayout = null;
        target.mErrorLayout = null;
        target.mFailedLayout = null;
        target.mTel = null;
        target.mSubmit = null;
        target.mNoCardLayout = null;

        telView.setOnClickListener(null);
        telView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
