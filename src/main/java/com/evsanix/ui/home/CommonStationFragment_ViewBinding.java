/*
 * Binds CommonStationFragment's RecyclerView field to the view with id list when constructed, and
 * clears that field on unbind.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CommonStationFragment_ViewBinding implements Unbinder {
  private CommonStationFragment target;

  public CommonStationFragment_ViewBinding(CommonStationFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or it is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonStationFragment target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
