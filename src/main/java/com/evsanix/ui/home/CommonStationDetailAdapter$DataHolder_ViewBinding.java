/*
 * Wires a plug row's name, tag and socket views from the row layout into the DataHolder fields
 * when ButterKnife.bind runs in the holder's constructor, and clears them again in unbind.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CommonStationDetailAdapter$DataHolder_ViewBinding implements Unbinder {
  private CommonStationDetailAdapter.DataHolder target;

  public CommonStationDetailAdapter$DataHolder_ViewBinding(
      CommonStationDetailAdapter.DataHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", AppCompatTextView.class);
    target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonStationDetailAdapter.DataHolder target = this.target;
    // A second unbind call throws instead of passing silently, because the first call cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTag = null;
    target.mSocket = null;
  }
}
