/*
 * Wires the seven views of an EcardAdapter.DataStoreHolder from its inflated row layout when the
 * holder is created, and releases them in unbind. unbind clears the holder reference first, then
 * the fields, and throws if it is called again.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardAdapter$DataStoreHolder_ViewBinding implements Unbinder {
  private EcardAdapter.DataStoreHolder target;

  public EcardAdapter$DataStoreHolder_ViewBinding(EcardAdapter.DataStoreHolder target,
      View source) {
    this.target = target;

    // The ids name, type, no, recharge, station_name and info_layout are also looked up for the
    // other card row. Each layout must still contain every one of them, or the lookup throws when
    // the holder is created.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EcardAdapter.DataStoreHolder target = this.target;
    // This null check also guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mType = null;
    target.mNo = null;
    target.mRecharge = null;
    target.mBalance = null;
    target.mStationName = null;
    target.mInfoLayout = null;
  }
}
