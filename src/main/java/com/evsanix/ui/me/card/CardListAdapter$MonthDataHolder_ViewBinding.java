/*
 * Binds a month-card row's six views into the holder's fields and later clears them. The
 * constructor looks each view up by id in the inflated row, and a missing id fails with the field
 * name in the message. unbind nulls every field and may run only once.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardListAdapter$MonthDataHolder_ViewBinding implements Unbinder {
  private CardListAdapter.MonthDataHolder target;

  public CardListAdapter$MonthDataHolder_ViewBinding(CardListAdapter.MonthDataHolder target,
      View source) {
    this.target = target;

    target.mTag = Utils.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mEffectTime = Utils.findRequiredViewAsType(source, R.id.effectTime, "field 'mEffectTime'", TextView.class);
    target.mSpotName = Utils.findRequiredViewAsType(source, R.id.spot_name, "field 'mSpotName'", TextView.class);
    target.mCharge = Utils.findRequiredView(source, R.id.charge, "field 'mCharge'");
  }

  @Override
  public void unbind() {
    CardListAdapter.MonthDataHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
    target.mStatus = null;
    target.mCardNumber = null;
    target.mEffectTime = null;
    target.mSpotName = null;
    target.mCharge = null;
  }
}
