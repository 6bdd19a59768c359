/*
 * Binds the settings screen's views to fields of a SettingFragment and routes clicks on seven rows
 * to the fragment's single onClick method. The constructor looks up each view in the source
 * hierarchy by id and assigns it to the matching fragment field. For each clickable row it also
 * keeps its own reference, so the listener can be removed later. unbind nulls every assigned
 * field, detaches those listeners and drops the fragment, so it can run only once per binding; a
 * second call throws.
 */
package com.evsanix.ui.me;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null state is how a repeated unbind is
   * detected.
   */
  private SettingFragment target;

  /**
   * This and the other *View fields keep the clickable rows so unbind can detach their listeners
   * after the fragment's own fields have been nulled.
   */
  private View smsWarningLayoutView;

  private View smsChargeEndLayoutView;

  private View smsRefundLayoutView;

  private View appOrderLayoutView;

  private View appRefundLayoutView;

  private View appCardLayoutView;

  private View logoutView;

  /**
   * Each lookup is required: if the id is absent from source, or the view has another type, the
   * ButterKnife helper throws, and the quoted text names the field or method in the error.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.mSmsWarningTitle = Utils.findRequiredViewAsType(source, R.id.sms_warning_title, "field 'mSmsWarningTitle'", TextView.class);
    target.mSmsWarningSwitch = Utils.findRequiredViewAsType(source, R.id.sms_warning_switch, "field 'mSmsWarningSwitch'", SwitchButton.class);
    // The row is found once as a plain View and then cast, so one reference serves the typed
    // field, the stored copy and the listener.
    view = Utils.findRequiredView(source, R.id.sms_warning_layout, "field 'mSmsWarningLayout' and method 'onClick'");
    target.mSmsWarningLayout = Utils.castView(view, R.id.sms_warning_layout, "field 'mSmsWarningLayout'", LinearLayout.class);
    smsWarningLayoutView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSmsChargeEndTitle = Utils.findRequiredViewAsType(source, R.id.sms_charge_end_title, "field 'mSmsChargeEndTitle'", TextView.class);
    target.mSmsChargeEndSwitch = Utils.findRequiredViewAsType(source, R.id.sms_charge_end_switch, "field 'mSmsChargeEndSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.sms_charge_end_layout, "field 'mSmsChargeEndLayout' and method 'onClick'");
    target.mSmsChargeEndLayout = Utils.castView(view, R.id.sms_charge_end_layout, "field 'mSmsChargeEndLayout'", LinearLayout.class);
    smsChargeEndLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSmsRefundTitle = Utils.findRequiredViewAsType(source, R.id.sms_refund_title, "field 'mSmsRefundTitle'", TextView.class);
    target.mSmsRefundSwitch = Utils.findRequiredViewAsType(source, R.id.sms_refund_switch, "field 'mSmsRefundSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.sms_refund_layout, "field 'mSmsRefundLayout' and method 'onClick'");
    target.mSmsRefundLayout = Utils.castView(view, R.id.sms_refund_layout, "field 'mSmsRefundLayout'", LinearLayout.class);
    smsRefundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSmsLayout = Utils.findRequiredViewAsType(source, R.id.sms_layout, "field 'mSmsLayout'", LinearLayout.class);
    target.mAppOrderTitle = Utils.findRequiredViewAsType(source, R.id.app_order_title, "field 'mAppOrderTitle'", TextView.class);
    target.mAppOrderSwitch = Utils.findRequiredViewAsType(source, R.id.app_order_switch, "field 'mAppOrderSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.app_order_layout, "field 'mAppOrderLayout' and method 'onClick'");
    // This row is cast to ConstraintLayout, unlike the LinearLayout rows, so the layout must
    // declare that type or the cast throws.
    target.mAppOrderLayout = Utils.castView(view, R.id.app_order_layout, "field 'mAppOrderLayout'", ConstraintLayout.class);
    appOrderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAppRefundTitle = Utils.findRequiredViewAsType(source, R.id.app_refund_title, "field 'mAppRefundTitle'", TextView.class);
    target.mAppRefundSwitch = Utils.findRequiredViewAsType(source, R.id.app_refund_switch, "field 'mAppRefundSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.app_refund_layout, "field 'mAppRefundLayout' and method 'onClick'");
    target.mAppRefundLayout = Utils.castView(view, R.id.app_refund_layout, "field 'mAppRefundLayout'", LinearLayout.class);
    appRefundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAppCardTitle = Utils.findRequiredViewAsType(source, R.id.app_card_title, "field 'mAppCardTitle'", TextView.class);
    target.mAppCardSwitch = Utils.findRequiredViewAsType(source, R.id.app_card_switch, "field 'mAppCardSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.app_card_layout, "field 'mAppCardLayout' and method 'onClick'");
    target.mAppCardLayout = Utils.castView(view, R.id.app_card_layout, "field 'mAppCardLayout'", ConstraintLayout.class);
    appCardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMsgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'mMsgLayout'", LinearLayout.class);
    // Logout shares the same onClick as the switch rows, so the fragment must tell the rows apart
    // by v.getId().
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'onClick'");
    target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so an exception later in this method still leaves the binding
    // marked as cleared.
    this.target = null;

    target.mSmsWarningTitle = null;
    target.mSmsWarningSwitch = null;
    target.mSmsWarningLayout = null;
    target.mSmsChargeEndTitle = null;
    target.mSmsChargeEndSwitch = null;
    target.mSmsChargeEndLayout = null;
    target.mSmsRefundTitle = null;
    target.mSmsRefundSwitch = null;
    target.mSmsRefundLayout = null;
    target.mSmsLayout = null;
    target.mAppOrderTitle = null;
    target.mAppOrderSwitch = null;
    target.mAppOrderLayout = null;
    target.mAppRefundTitle = null;
    target.mAppRefundSwitch = null;
    target.mAppRefundLayout = null;
    target.mAppCardTitle = null;
    target.mAppCardSwitch = null;
    target.mAppCardLayout = null;
    target.mMsgLayout = null;
    target.mLogout = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // otherwise keep the fragment reachable from its view.
    smsWarningLayoutView.setOnClickListener(null);
    smsWarningLayoutView = null;
    smsChargeEndLayoutView.setOnClickListener(null);
    smsChargeEndLayoutView = null;
    smsRefundLayoutView.setOnClickListener(null);
    smsRefundLayoutView = null;
    appOrderLayoutView.setOnClickListener(null);
    appOrderLayoutView = null;
    appRefundLayoutView.setOnClickListener(null);
    appRefundLayoutView = null;
    appCardLayoutView.setOnClickListener(null);
    appCardLayoutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
