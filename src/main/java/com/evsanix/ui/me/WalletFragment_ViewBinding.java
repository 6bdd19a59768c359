/*
 * Binds WalletFragment's views from the inflated layout, sends their clicks to onViewClicked, and
 * undoes all of this on unbind. The constructor looks up each required view by id and stores it in
 * the fragment's field. For each clickable view it also keeps a private reference and installs a
 * debouncing listener that forwards the view to the fragment. unbind may run only once: it nulls
 * the fragment's fields and removes every listener it installed.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private WalletFragment target;

  /**
   * This and the other view fields below are kept only so unbind can remove the listener set on
   * each view.
   */
  private View t1View;

  private View t2View;

  private View t3View;

  private View t4View;

  private View t5View;

  private View t6View;

  private View chargeView;

  private View protocolView;

  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout or the view is not a TextView; the quoted text
    // names the field in that error.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t1, "field 'mT1' and method 'onViewClicked'");
    target.mT1 = Utils.castView(view, R.id.t1, "field 'mT1'", TextView.class);
    t1View = view;
    // DebouncingOnClickListener ignores a click that follows another too closely before calling
    // doClick, which passes the clicked view itself, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t2, "field 'mT2' and method 'onViewClicked'");
    target.mT2 = Utils.castView(view, R.id.t2, "field 'mT2'", TextView.class);
    t2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t3, "field 'mT3' and method 'onViewClicked'");
    target.mT3 = Utils.castView(view, R.id.t3, "field 'mT3'", TextView.class);
    t3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t4, "field 'mT4' and method 'onViewClicked'");
    target.mT4 = Utils.castView(view, R.id.t4, "field 'mT4'", TextView.class);
    t4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t5, "field 'mT5' and method 'onViewClicked'");
    target.mT5 = Utils.castView(view, R.id.t5, "field 'mT5'", TextView.class);
    t5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t6, "field 'mT6' and method 'onViewClicked'");
    target.mT6 = Utils.castView(view, R.id.t6, "field 'mT6'", TextView.class);
    t6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge, "field 'mCharge' and method 'onViewClicked'");
    target.mCharge = Utils.castView(view, R.id.charge, "field 'mCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onViewClicked'");
    target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletFragment target = this.target;
    // A second call throws here instead of failing on the views already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null.
    target.mBalance = null;
    target.mT1 = null;
    target.mT2 = null;
    target.mT3 = null;
    target.mT4 = null;
    target.mT5 = null;
    target.mT6 = null;
    target.mCharge = null;
    target.mProtocol = null;

    // Each listener captured target, so removing them ends the views' hold on the fragment.
    t1View.setOnClickListener(null);
    t1View = null;
    t2View.setOnClickListener(null);
    t2View = null;
    t3View.setOnClickListener(null);
    t3View = null;
    t4View.setOnClickListener(null);
    t4View = null;
    t5View.setOnClickListener(null);
    t5View = null;
    t6View.setOnClickListener(null);
    t6View = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
