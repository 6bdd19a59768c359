package com.evsanix.ui.charge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

/**
 * Binds the eight item_charge views. findRequiredViewAsType fails at bind time if an id is missing
 * or the view has the wrong type.
 */
public class ChargeAdapter$DataHolder_ViewBinding implements Unbinder {
  private ChargeAdapter.DataHolder target;

  public ChargeAdapter$DataHolder_ViewBinding(ChargeAdapter.DataHolder target, View source) {
    this.target = target;

    target.mStatusTips = Utils.findRequiredViewAsType(source, R.id.status_tips, "field 'mStatusTips'", TextView.class);
    target.mEndTips = Utils.findRequiredViewAsType(source, R.id.end_tips, "field 'mEndTips'", LinearLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // unbind() is one-shot. target is cleared first, so a second call throws.
    ChargeAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping the views after unbinding.
    target.mStatusTips = null;
    target.mEndTips = null;
    target.mTime = null;
    target.mDuration = null;
    target.mPrice = null;
    target.mStatus = null;
    target.mFree = null;
    target.mMessage = null;
  }
}
