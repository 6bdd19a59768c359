/*
 * Attaches the list fragment's RecyclerView and SwipeRefreshLayout, found by id in its content
 * view, and detaches them on unbind. The layout must contain both ids, or the lookup throws
 * IllegalStateException.
 */
package com.evsanix.ui.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class ChargeRecodeFragment_ViewBinding implements Unbinder {
  private ChargeRecodeFragment target;

  public ChargeRecodeFragment_ViewBinding(ChargeRecodeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChargeRecodeFragment target = this.target;
    // Only the first unbind gets past this check, because the next line clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
