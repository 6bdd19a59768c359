/*
 * Fills the price row holder's three TextView fields (price, time, original price) from its item
 * view and clears them in unbind. The constructor throws if any id is missing or has another view
 * type. unbind works once, since it nulls the target and then throws on any later call.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardPriceAdapter$DataHolder_ViewBinding implements Unbinder {
  private EcardPriceAdapter.DataHolder target;

  public EcardPriceAdapter$DataHolder_ViewBinding(EcardPriceAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'mOriginalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    EcardPriceAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mTime = null;
    target.mOriginalPrice = null;
  }
}
