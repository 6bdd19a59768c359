/*
 * Binds WalletAdapter.DataHolder's price and description TextViews from an inflated item view
 * through ButterKnife's Unbinder. The constructor fails if either id is missing from source.
 * unbind nulls both fields, and it throws IllegalStateException on a second call because target is
 * cleared first.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class WalletAdapter$DataHolder_ViewBinding implements Unbinder {
  private WalletAdapter.DataHolder target;

  public WalletAdapter$DataHolder_ViewBinding(WalletAdapter.DataHolder target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mDesc = null;
  }
}
