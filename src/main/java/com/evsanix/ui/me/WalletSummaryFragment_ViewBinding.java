/*
 * Connects a wallet summary fragment to its layout. The constructor looks up two text views and
 * stores them in the fragment's fields. It also attaches click listeners to two layouts, and both
 * listeners call the fragment's single onViewClicked handler. unbind reverses this and may run
 * only once.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class WalletSummaryFragment_ViewBinding implements Unbinder {
  private WalletSummaryFragment target;

  /**
   * Stored here so unbind can still detach the listener after the fragment's own fields have been
   * cleared.
   */
  private View walletLayoutView;

  private View cardLayoutView;

  public WalletSummaryFragment_ViewBinding(final WalletSummaryFragment target, View source) {
    this.target = target;

    View view;
    target.mBlance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'mBlance'", TextView.class);
    target.mCardCount = Utils.findRequiredViewAsType(source, R.id.card_count, "field 'mCardCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_layout, "method 'onViewClicked'");
    walletLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_layout, "method 'onViewClicked'");
    cardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletSummaryFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlance = null;
    target.mCardCount = null;

    walletLayoutView.setOnClickListener(null);
    walletLayoutView = null;
    cardLayoutView.setOnClickListener(null);
    cardLayoutView = null;
  }
}
