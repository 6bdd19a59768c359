/*
 * Binds the fragment's single RecyclerView field from the inflated layout and clears it on unbind.
 * unbind may run once; a second call throws because the target is already null.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardFragment_ViewBinding implements Unbinder {
  private EcardFragment target;

  public EcardFragment_ViewBinding(EcardFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EcardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
