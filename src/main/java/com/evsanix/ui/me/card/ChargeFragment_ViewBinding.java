/*
 * Connects a ChargeFragment to its layout. The constructor looks up three required views by id and
 * assigns them to the fragment's fields, and it sends clicks on the charge button to onViewClicked
 * through a debouncing listener; unbind undoes all of this.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class ChargeFragment_ViewBinding implements Unbinder {
  private ChargeFragment target;

  /**
   * Kept only so unbind can detach the click listener after the fragment's own field is cleared.
   */
  private View chargeView;

  public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
    this.target = target;

    View view;
    target.mChargeItems = Utils.findRequiredViewAsType(source, R.id.charge_items, "field 'mChargeItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onViewClicked'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProtocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocol'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChargeItems = null;
    target.mCharge = null;
    target.mProtocol = null;

    chargeView.setOnClickListener(null);
    chargeView = null;
  }
}
