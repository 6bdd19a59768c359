/*
 * Connects a header row's views to HeaderHolder. The constructor looks up each required view by id
 * and stores it in the holder's field. For the three service entries it also routes clicks to
 * HeaderHolder.onClick. Those three views are kept in private fields as well, so unbind can detach
 * their listeners after it nulls the holder's fields. unbind may run only once.
 */
package com.evsanix.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CommonStationDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private CommonStationDetailAdapter.HeaderHolder target;

  /**
   * Held only so unbind can remove the listener, since by then the holder's own field has already
   * been cleared.
   */
  private View viewServiceWhole;

  private View viewServiceParking;

  private View viewServiceCharging;

  public CommonStationDetailAdapter$HeaderHolder_ViewBinding(
      final CommonStationDetailAdapter.HeaderHolder target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mPriceModel = Utils.findRequiredViewAsType(source, R.id.price_model, "field 'mPriceModel'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mTips1 = Utils.findRequiredViewAsType(source, R.id.tips1, "field 'mTips1'", TextView.class);
    // findRequiredView throws if the id is missing from the header layout, and the quoted text
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.service_whole, "field 'mServiceWhole' and method 'onClick'");
    target.mServiceWhole = Utils.castView(view, R.id.service_whole, "field 'mServiceWhole'", LinearLayout.class);
    viewServiceWhole = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_parking, "field 'mServiceParking' and method 'onClick'");
    target.mServiceParking = Utils.castView(view, R.id.service_parking, "field 'mServiceParking'", LinearLayout.class);
    viewServiceParking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_charging, "field 'mServiceCharging' and method 'onClick'");
    target.mServiceCharging = Utils.castView(view, R.id.service_charging, "field 'mServiceCharging'", LinearLayout.class);
    viewServiceCharging = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Kept as a plain View because only its visibility is ever changed.
    target.mServiceSpace = Utils.findRequiredView(source, R.id.service_space, "field 'mServiceSpace'");
    target.mServicesLayout = Utils.findRequiredViewAsType(source, R.id.services_layout, "field 'mServicesLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonStationDetailAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mLocation = null;
    target.mPriceModel = null;
    target.mTips = null;
    target.mTips1 = null;
    target.mServiceWhole = null;
    target.mServiceParking = null;
    target.mServiceCharging = null;
    target.mServiceSpace = null;
    target.mServicesLayout = null;

    // Listeners are removed last, through the saved references, so the views no longer call into a
    // holder that has been released.
    viewServiceWhole.setOnClickListener(null);
    viewServiceWhole = null;
    viewServiceParking.setOnClickListener(null);
    viewServiceParking = null;
    viewServiceCharging.setOnClickListener(null);
    viewServiceCharging = null;
  }
}
