/*
 * Binds MeFragment's views from an inflated layout and sends every click on the info, recharge,
 * card, ecard, red envelope, notify, guide, setting and protocol views to the fragment's single
 * onClick(View). That method must therefore tell the views apart by id. The constructor fills the
 * fragment's fields, installs the listeners and keeps each clickable view in a private field.
 * unbind() then nulls the fields and detaches the listeners, and a second call to it throws.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(), which is how a repeated unbind is detected.
   */
  private MeFragment target;

  /**
   * Clickable views are kept apart from the fragment's fields so unbind() can still remove their
   * listeners after those fields are nulled.
   */
  private View infoView;

  private View rechargeView;

  private View cardView;

  private View ecardView;

  private View redEnvelopeView;

  private View notifyView;

  private View guideView;

  private View settingView;

  private View protocolView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, using the description string to name the field, if the id is
    // absent from the layout or the view is not a TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    // The view is looked up untyped and then cast, so the same raw reference can be stored for
    // listener removal and given a click listener.
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onClick'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", TextView.class);
    infoView = view;
    // The listener only forwards to target.onClick. The ButterKnife debouncing base class ignores
    // further clicks on any debouncing listener until its posted re-enable runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBalanceTitle = Utils.findRequiredViewAsType(source, R.id.balance_title, "field 'mBalanceTitle'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = Utils.castView(view, R.id.recharge, "field 'mRecharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card, "field 'mCard' and method 'onClick'");
    target.mCard = Utils.castView(view, R.id.card, "field 'mCard'", TextView.class);
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecard, "field 'mEcard' and method 'onClick'");
    target.mEcard = Utils.castView(view, R.id.ecard, "field 'mEcard'", TextView.class);
    ecardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_envelope, "field 'mRedEnvelope' and method 'onClick'");
    target.mRedEnvelope = Utils.castView(view, R.id.red_envelope, "field 'mRedEnvelope'", TextView.class);
    redEnvelopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge has no listener, so only its field is bound.
    target.mNotifyBadge = Utils.findRequiredViewAsType(source, R.id.notify_badge, "field 'mNotifyBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notify, "field 'mNotify' and method 'onClick'");
    target.mNotify = Utils.castView(view, R.id.notify, "field 'mNotify'", FrameLayout.class);
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide, "field 'mGuide' and method 'onClick'");
    target.mGuide = Utils.castView(view, R.id.guide, "field 'mGuide'", TextView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol view has no field on the fragment and is bound only for its click, so unbind()
    // clears no fragment field for it.
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mUserIcon = null;
    target.mInfo = null;
    target.mBalanceTitle = null;
    target.mBalance = null;
    target.mRecharge = null;
    target.mCard = null;
    target.mEcard = null;
    target.mRedEnvelope = null;
    target.mNotifyBadge = null;
    target.mNotify = null;
    target.mGuide = null;
    target.mSetting = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // fragment reachable.
    infoView.setOnClickListener(null);
    infoView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    ecardView.setOnClickListener(null);
    ecardView = null;
    redEnvelopeView.setOnClickListener(null);
    redEnvelopeView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
