/*
 * Finds the RecyclerView with id list in the fragment's view and stores it in mList. unbind nulls
 * mList and the stored fragment, so a second unbind throws IllegalStateException.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RedEnvelopeFragment_ViewBinding implements Unbinder {
  private RedEnvelopeFragment fragment;

  public RedEnvelopeFragment_ViewBinding(RedEnvelopeFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedEnvelopeFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mList = null;
  }
}
