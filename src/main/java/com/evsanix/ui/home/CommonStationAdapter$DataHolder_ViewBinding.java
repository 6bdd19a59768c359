/*
 * ButterKnife view binding for CommonStationAdapter.DataHolder: the constructor fills the holder's
 * view fields from the row layout, and unbind clears them again.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CommonStationAdapter$DataHolder_ViewBinding implements Unbinder {
  private CommonStationAdapter.DataHolder target;

  /**
   * Each lookup throws an exception naming the field when the id is missing or, for typed lookups,
   * the view has another type. A layout that drops one of these ids therefore fails as soon as a
   * row is bound.
   */
  public CommonStationAdapter$DataHolder_ViewBinding(CommonStationAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", AppCompatTextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
    target.mNext = Utils.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonStationAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTag = null;
    target.mLocation = null;
    target.mPrice = null;
    target.mSocket = null;
    target.mNext = null;
    target.mRecharge = null;
  }
}
