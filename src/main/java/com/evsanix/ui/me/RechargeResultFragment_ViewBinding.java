/*
 * Extends the base view binding: the super constructor fills the four views, then the down
 * button's clicks are routed to RechargeResultFragment.onClick.
 */
package com.evsanix.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RechargeResultFragment_ViewBinding extends RechargeResultFragmentBase_ViewBinding {
  private RechargeResultFragment fragment;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View downButton;

  public RechargeResultFragment_ViewBinding(RechargeResultFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.down, "method 'onClick'");
    downButton = view;
    // The debouncing listener ignores taps that follow too quickly, so a fast double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The listener is removed before super.unbind clears the shared fields, so no click reaches
    // onClick after unbinding.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    downButton.setOnClickListener(null);
    downButton = null;

    super.unbind();
  }
}
