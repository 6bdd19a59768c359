/*
 * Fills mIndex and mRoot of a PlugDetailAdapter.ViewHolder from a row view. unbind clears both
 * fields and throws IllegalStateException if it is called twice.
 */
package com.evsanix.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class PlugDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlugDetailAdapter.ViewHolder target;

  public PlugDetailAdapter$ViewHolder_ViewBinding(PlugDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndex'", TextView.class);
    // mRoot only has to exist as some View, whereas mIndex must be a TextView.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    PlugDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndex = null;
    target.mRoot = null;
  }
}
