/*
 * Binds PayResultFragment's fields from the inflated layout and forwards clicks on the submit view
 * to the fragment's onClick(View). The constructor fills every field and keeps the submit view.
 * unbind() then clears the fields, detaches the listener and rejects a second call.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class PayResultFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null here means the bindings were already cleared.
   */
  private PayResultFragment target;

  private View submitView;

  public PayResultFragment_ViewBinding(final PayResultFragment target, View source) {
    this.target = target;

    View view;
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    // The container fields are declared as plain View on the fragment, so they are looked up
    // without a type cast.
    target.mStoreLayout = Utils.findRequiredView(source, R.id.store_layout, "field 'mStoreLayout'");
    target.mStorePrice = Utils.findRequiredViewAsType(source, R.id.store_price, "field 'mStorePrice'", TextView.class);
    target.mMonthLayout = Utils.findRequiredView(source, R.id.month_layout, "field 'mMonthLayout'");
    target.mService = Utils.findRequiredViewAsType(source, R.id.service, "field 'mService'", TextView.class);
    target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
    target.mTimes = Utils.findRequiredViewAsType(source, R.id.times, "field 'mTimes'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // Submit is fetched untyped and then cast, so the raw view can be both bound to the field and
    // stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // Debounced by the ButterKnife base class. It only forwards to target.onClick, which checks
    // the id itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDaysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'mDaysLayout'", LinearLayout.class);
    target.mTimesLayout = Utils.findRequiredViewAsType(source, R.id.times_layout, "field 'mTimesLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mDesc = null;
    target.mAddress = null;
    target.mStoreLayout = null;
    target.mStorePrice = null;
    target.mMonthLayout = null;
    target.mService = null;
    target.mDays = null;
    target.mTimes = null;
    target.mDate = null;
    target.mPrice = null;
    target.mSubmit = null;
    target.mDaysLayout = null;
    target.mTimesLayout = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
