/*
 * Binds WalletReChargeFragment's views and forwards taps on charge, protocol and the two pay
 * layouts to onViewClicked. The two selector images are looked up as plain Views with no listener,
 * so their fields need no cast and unbind has no listener of theirs to remove. unbind may run
 * once: it nulls all seven fields and detaches the four listeners whose views it kept.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class WalletReChargeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private WalletReChargeFragment target;

  private View chargeView;

  private View protocolView;

  private View wxPayLayoutView;

  private View zfbPayLayoutView;

  public WalletReChargeFragment_ViewBinding(final WalletReChargeFragment target, View source) {
    this.target = target;

    View view;
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onViewClicked'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", TextView.class);
    chargeView = view;
    // The debouncing listener drops a click that follows another too closely and passes the
    // clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onViewClicked'");
    target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "field 'mWXPayLayout' and method 'onViewClicked'");
    target.mWXPayLayout = view;
    wxPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfb_pay_layout, "field 'mZFBPayLayout' and method 'onViewClicked'");
    target.mZFBPayLayout = view;
    zfbPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWXSelector = Utils.findRequiredView(source, R.id.wx_image, "field 'mWXSelector'");
    target.mZFBSelector = Utils.findRequiredView(source, R.id.zfb_image, "field 'mZFBSelector'");
  }

  @Override
  public void unbind() {
    WalletReChargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountText = null;
    target.mCharge = null;
    target.mProtocol = null;
    target.mWXPayLayout = null;
    target.mZFBPayLayout = null;
    target.mWXSelector = null;
    target.mZFBSelector = null;

    // Removing the listeners drops the references to the fragment that the anonymous listeners
    // held.
    chargeView.setOnClickListener(null);
    chargeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    zfbPayLayoutView.setOnClickListener(null);
    zfbPayLayoutView = null;
  }
}
