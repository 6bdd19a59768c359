/*
 * Binds a stored-value card row's seven views into the holder's fields and clears them again on
 * unbind. Each lookup uses the field name as its error text, so a layout missing any of these ids
 * fails when the holder is created rather than when a row is bound.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardListAdapter$StoredDataHolder_ViewBinding implements Unbinder {
  private CardListAdapter.StoredDataHolder target;

  public CardListAdapter$StoredDataHolder_ViewBinding(CardListAdapter.StoredDataHolder target,
      View source) {
    this.target = target;

    target.mTag = Utils.findRequiredView(source, R.id.tag, "field 'mTag'");
    // Text views are cast to TextView during lookup, so an id that points at another widget type
    // also fails here.
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mCardType'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mSpotName = Utils.findRequiredViewAsType(source, R.id.spot_name, "field 'mSpotName'", TextView.class);
  }

  @Override
  public void unbind() {
    CardListAdapter.StoredDataHolder target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
    target.mCardType = null;
    target.mStatus = null;
    target.mCardNumber = null;
    target.mPhone = null;
    target.mBalance = null;
    target.mSpotName = null;
  }
}
