/*
 * Fills the view fields of an EcardAdapter.DataHolder from a card row's inflated layout, and
 * clears them again. The constructor runs once per holder, through ButterKnife.bind in the
 * holder's constructor, so every view is found before the holder's bind can touch it. unbind drops
 * the holder reference and nulls the same twelve fields, and it may run only once.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. It is null after unbind, which is how a repeated
   * call is detected.
   */
  private EcardAdapter.DataHolder target;

  public EcardAdapter$DataHolder_ViewBinding(EcardAdapter.DataHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view is not of the given class. A layout change that drops or retypes one of these
    // views therefore fails when the holder is created, not later in bind.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mExpiryTime = Utils.findRequiredViewAsType(source, R.id.expiry_time, "field 'mExpiryTime'", TextView.class);
    target.mExpiryData = Utils.findRequiredViewAsType(source, R.id.expiry_data, "field 'mExpiryData'", TextView.class);
    target.mInvalidTips = Utils.findRequiredViewAsType(source, R.id.invalid_tips, "field 'mInvalidTips'", TextView.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", TextView.class);
    target.mParking = Utils.findRequiredViewAsType(source, R.id.parking, "field 'mParking'", TextView.class);
    target.mCharging = Utils.findRequiredViewAsType(source, R.id.charging, "field 'mCharging'", TextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", LinearLayout.class);
    target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EcardAdapter.DataHolder target = this.target;
    // A second unbind finds the reference already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mNo = null;
    target.mType = null;
    target.mExpiryTime = null;
    target.mExpiryData = null;
    target.mInvalidTips = null;
    target.mRecharge = null;
    target.mParking = null;
    target.mCharging = null;
    target.mStatusLayout = null;
    target.mStationName = null;
    target.mInfoLayout = null;
  }
}
