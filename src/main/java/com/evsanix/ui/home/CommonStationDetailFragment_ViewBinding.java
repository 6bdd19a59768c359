/*
 * Looks up the required list view by id when ButterKnife binds the fragment and assigns it to
 * mList. unbind clears it and throws if called twice.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CommonStationDetailFragment_ViewBinding implements Unbinder {
  private CommonStationDetailFragment target;

  public CommonStationDetailFragment_ViewBinding(CommonStationDetailFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonStationDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
