/*
 * Fills the stored-value row holder's price and discount TextViews from its item view and clears
 * them in unbind. A missing or wrongly typed id throws in the constructor, and a second unbind
 * throws because the target is already null.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardPriceAdapter$StoreDataHolder_ViewBinding implements Unbinder {
  private EcardPriceAdapter.StoreDataHolder target;

  public EcardPriceAdapter$StoreDataHolder_ViewBinding(EcardPriceAdapter.StoreDataHolder target,
      View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
  }

  @Override
  public void unbind() {
    EcardPriceAdapter.StoreDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mDiscount = null;
  }
}
