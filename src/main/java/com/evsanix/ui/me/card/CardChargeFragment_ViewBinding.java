/*
 * Wires the card-charge screen's views into a CardChargeFragment. The constructor looks up each
 * required view in the source hierarchy and stores it in the fragment's fields. It also makes the
 * charge button, the protocol view and the two payment-method rows forward their clicks to the
 * fragment's single onViewClicked handler. unbind may run only once; afterwards the fragment's
 * view fields are null and those four listeners are detached.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardChargeFragment_ViewBinding implements Unbinder {
  private CardChargeFragment target;

  /**
   * Clickable views are kept here as well as on the target so unbind can still detach their
   * listeners after it has cleared the target's fields.
   */
  private View chargeView;

  private View protocolView;

  private View wxPayLayout;

  private View zfbPayLayout;

  public CardChargeFragment_ViewBinding(final CardChargeFragment target, View source) {
    this.target = target;

    // Every findRequired lookup throws if the id is missing from the layout; the quoted text names
    // the field in that error.
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onViewClicked'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", TextView.class);
    chargeView = view;
    // The debouncing listener filters a rapid second tap; the view passed on lets onViewClicked
    // tell sources apart by id.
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
    wxPayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfb_pay_layout, "field 'mZFBPayLayout' and method 'onViewClicked'");
    target.mZFBPayLayout = view;
    zfbPayLayout = view;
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
    CardChargeFragment target = this.target;
    // target doubles as the bound flag, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountText = null;
    target.mCharge = null;
    target.mProtocol = null;
    target.mWXPayLayout = null;
    target.mZFBPayLayout = null;
    target.mWXSelector = null;
    target.mZFBSelector = null;

    // Removing the listeners drops the reference each anonymous listener holds to the fragment.
    chargeView.setOnClickListener(null);
    chargeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    wxPayLayout.setOnClickListener(null);
    wxPayLayout = null;
    zfbPayLayout.setOnClickListener(null);
    zfbPayLayout = null;
  }
}
