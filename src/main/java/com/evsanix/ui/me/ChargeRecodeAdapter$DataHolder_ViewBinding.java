/*
 * Fills the nine TextView fields of an order row holder by looking each one up by id in the row's
 * view, and clears them again on unbind. The constructor must get a view inflated from a layout
 * holding every one of these ids. Unbind works only once.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class ChargeRecodeAdapter$DataHolder_ViewBinding implements Unbinder {
  private ChargeRecodeAdapter.DataHolder target;

  /**
   * ButterKnife.bind in DataHolder finds this class by the holder's class name, so the constructor
   * runs once for each new row holder.
   */
  public ChargeRecodeAdapter$DataHolder_ViewBinding(ChargeRecodeAdapter.DataHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in the message, if the
    // id is absent or the view is not a TextView.
    target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNo'", TextView.class);
    target.mSrc = Utils.findRequiredViewAsType(source, R.id.src, "field 'mSrc'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTime'", TextView.class);
    target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mEqNo = Utils.findRequiredViewAsType(source, R.id.eq_no, "field 'mEqNo'", TextView.class);
    target.mPortNo = Utils.findRequiredViewAsType(source, R.id.port_no, "field 'mPortNo'", TextView.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mOrderPrice'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeRecodeAdapter.DataHolder target = this.target;
    // The first unbind nulls target, so a second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderNo = null;
    target.mSrc = null;
    target.mCreateTime = null;
    target.mStationName = null;
    target.mDuration = null;
    target.mEqNo = null;
    target.mPortNo = null;
    target.mOrderPrice = null;
    target.mStatus = null;
  }
}
