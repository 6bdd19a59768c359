/*
 * Wires CardListFragment's list, refresh layout and two add-card buttons from the inflated view,
 * and routes both button clicks to onViewClicked. The button views are kept in fields so that
 * unbind can remove their listeners after nulling the fragment's fields; unbind may run only once.
 */
package com.evsanix.ui.me.card;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardListFragment_ViewBinding implements Unbinder {
  private CardListFragment target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View inputCodeView;

  private View scanView;

  public CardListFragment_ViewBinding(final CardListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onViewClicked'");
    target.mScan = Utils.castView(view, R.id.scan, "field 'mScan'", TextView.class);
    scanView = view;
    // The debouncing listener ignores a repeat click that arrives right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_code, "field 'mInputCode' and method 'onViewClicked'");
    target.mInputCode = Utils.castView(view, R.id.input_code, "field 'mInputCode'", TextView.class);
    inputCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardListFragment target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mScan = null;
    target.mInputCode = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    scanView.setOnClickListener(null);
    scanView = null;
    inputCodeView.setOnClickListener(null);
    inputCodeView = null;
  }
}
