/*
 * Connects CardRechargeFragment's amount, charge, protocol and payment-method views to its fields
 * and its onClick handler through ButterKnife's Unbinder. The four clickable views get debouncing
 * listeners that all call the same onClick, which switches on the view id. The amount text and the
 * two selector icons are bound as fields only. The binding keeps its own references to the four
 * clickable views so unbind can detach their listeners after clearing the fragment's seven fields,
 * and a second unbind throws.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardRechargeFragment_ViewBinding implements Unbinder {
  private CardRechargeFragment target;

  /**
   * Held only so unbind can remove their listeners.
   */
  private View chargeView;
  private View protocolView;
  private View wxPayLayoutView;
  private View zfbPayLayoutView;

  /**
   * Every lookup is required, so a layout missing any of the seven ids makes construction throw,
   * with the quoted description in the message.
   */
  public CardRechargeFragment_ViewBinding(final CardRechargeFragment target, View source) {
    this.target = target;

    View view;
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onClick'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new ChargeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
    target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new ProtocolClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "field 'mWXPayLayout' and method 'onClick'");
    // The payment layouts are typed as plain View on the fragment, so the found view is stored
    // without a cast.
    target.mWXPayLayout = view;
    wxPayLayoutView = view;
    view.setOnClickListener(new WxPayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.zfb_pay_layout, "field 'mZFBPayLayout' and method 'onClick'");
    target.mZFBPayLayout = view;
    zfbPayLayoutView = view;
    view.setOnClickListener(new ZfbPayClickListener(this, target));
    target.mWXSelector = Utils.findRequiredView(source, R.id.wx_image, "field 'mWXSelector'");
    target.mZFBSelector = Utils.findRequiredView(source, R.id.zfb_image, "field 'mZFBSelector'");
  }

  @Override
  public void unbind() {
    CardRechargeFragment target = this.target;
    // target is nulled before anything else, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountText = null;
    target.mCharge = null;
    target.mProtocol = null;
    target.mWXPayLayout = null;
    target.mZFBPayLayout = null;
    target.mWXSelector = null;
    target.mZFBSelector = null;

    // Clearing the listeners removes the view tree's references to listener objects that hold the
    // fragment.
    chargeView.setOnClickListener(null);
    chargeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
    zfbPayLayoutView.setOnClickListener(null);
    zfbPayLayoutView = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onClick.
   */
  static final class ChargeClickListener extends DebouncingOnClickListener {
    /**
     * Set at construction. All four listener classes call the same onClick, which tells them apart
     * by the clicked view's id.
     */
    private final CardRechargeFragment target;

    ChargeClickListener(CardRechargeFragment_ViewBinding binding, CardRechargeFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Reached only for clicks the debouncing base class lets through, so two taps close together
      // on charge lead to one onClick call.
      target.onClick(v);
    }
  }

  static final class ProtocolClickListener extends DebouncingOnClickListener {
    private final CardRechargeFragment target;

    ProtocolClickListener(CardRechargeFragment_ViewBinding binding, CardRechargeFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static final class WxPayClickListener extends DebouncingOnClickListener {
    private final CardRechargeFragment target;

    WxPayClickListener(CardRechargeFragment_ViewBinding binding, CardRechargeFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }

  static final class ZfbPayClickListener extends DebouncingOnClickListener {
    private final CardRechargeFragment target;

    ZfbPayClickListener(CardRechargeFragment_ViewBinding binding, CardRechargeFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Forwards Alipay-layout clicks to the same onClick, which sets channel to alipay and swaps
      // the selector icons.
      target.onClick(v);
    }
  }
}
