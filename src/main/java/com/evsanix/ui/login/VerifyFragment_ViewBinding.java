/*
 * Binds VerifyFragment's six annotated view fields to views found in source. Clicks on the finish,
 * status, submit and protocol views go to its single onClick, which tells them apart by id. The
 * phone and verification fields are bound without listeners. unbind clears every field, removes
 * the four listeners, and can run only once: a second call finds target null and throws.
 */
package com.evsanix.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.evsanix.view.PhoneEditText;
import com.evsanix.view.VerificationCodeEditText;

public class VerifyFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private VerifyFragment target;
    /**
     * The four clickable views are kept so unbind can detach the listeners set here.
     */
    private View finishView;
    private View statusView;
    private View submitView;
    private View protocolView;

    public VerifyFragment_ViewBinding(VerifyFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the given description when the layout has no view with this
        // id, so a layout change that drops the view shows up at bind time.
        View view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClick'");
        target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
        finishView = view;
        // Debounced so a rapid second tap is dropped. For status, this keeps one burst of taps
        // from sending two code requests before onClick disables the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Field-only bindings: these views get no listener here, so the listener cleanup in unbind
        // does not touch them.
        target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneText'", PhoneEditText.class);
        target.mVerification = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVerification'", VerificationCodeEditText.class);
        view = Utils.findRequiredView(source, R.id.status, "field 'mStatus' and method 'onClick'");
        target.mStatus = Utils.castView(view, R.id.status, "field 'mStatus'", TextView.class);
        statusView = view;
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
        view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
        target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFinish = null;
        target.mPhoneText = null;
        target.mVerification = null;
        target.mStatus = null;
        target.mSubmit = null;
        target.mProtocol = null;

        // Listeners are removed so the views no longer call into the released fragment.
        finishView.setOnClickListener(null);
        finishView = null;
        statusView.setOnClickListener(null);
        statusView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
