/*
 * Fills LogOutFragment's four view fields from the inflated layout and sends taps on the positive
 * button to onViewClicked. unbind reverses both steps and may be called once per binding.
 */
package com.evsanix.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class LogOutFragment_ViewBinding implements Unbinder {
  private LogOutFragment target;

  private View positiveView;

  /**
   * Each lookup fails with an exception that names the field if the id is missing from the layout
   * or the view has a different type.
   */
  public LogOutFragment_ViewBinding(final LogOutFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // The positive view is looked up once and used both for the mPositive field and as the click
    // source. It is kept in positiveView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onViewClicked'");
    target.mPositive = Utils.castView(view, R.id.positive, "field 'mPositive'", TextView.class);
    positiveView = view;
    // DebouncingOnClickListener ignores taps that follow another tap in quick succession, so one
    // burst of taps opens MainActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogOutFragment target = this.target;
    // A second unbind call throws. The reference is cleared before the fields, so the binding no
    // longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mPositive = null;
    target.mRootLayout = null;

    // The listener is an anonymous class that captures target, so it is detached here along with
    // the nulled fields.
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
