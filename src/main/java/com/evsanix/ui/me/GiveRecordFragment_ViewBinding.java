/*
 * Finds the list view in the inflated layout and stores it in the fragment's mList, failing if the
 * view is absent or is not a RecyclerView. unbind sets mList to null and throws
 * IllegalStateException if it is called twice.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class GiveRecordFragment_ViewBinding implements Unbinder {
  private GiveRecordFragment target;

  public GiveRecordFragment_ViewBinding(GiveRecordFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiveRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
