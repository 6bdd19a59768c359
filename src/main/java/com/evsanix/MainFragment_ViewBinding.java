/*
 * Connects MainFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's fields, and routes clicks on twelve of them to onViewClicked. Each
 * clickable view is also kept in a private field so unbind can detach its listener later. unbind
 * clears both the fragment's fields and those listeners, and it may run only once per binding.
 */
package com.evsanix;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tmall.ultraviewpager.UltraViewPager;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private MainFragment target;

  /**
   * Each view field here exists only so unbind can remove that view's listener. The fragment keeps
   * its own references separately, and the coupon view has no fragment field at all.
   */
  private View viewScan;

  private View viewInputCode;

  private View viewIcon;

  private View viewName;

  private View viewUserInfoLayout;

  private View viewChargeRecord;

  private View viewBlance;

  private View viewChargeCard;

  private View viewGuid;

  private View viewExit;

  private View viewChargingOrdersLayout;

  private View viewCoupon;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // The required lookups throw when the id is absent from the layout, with the quoted
    // description in the message. A layout missing any of these views therefore fails at binding
    // time rather than at first use.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", UltraViewPager.class);
    View view;
    // A single lookup serves both the field and the click binding, and castView then checks that
    // the view has the declared type.
    view = Utils.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onViewClicked'");
    target.mScan = Utils.castView(view, R.id.scan, "field 'mScan'", TextView.class);
    viewScan = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_code, "field 'mInputCode' and method 'onViewClicked'");
    target.mInputCode = Utils.castView(view, R.id.input_code, "field 'mInputCode'", TextView.class);
    viewInputCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mNav is declared as a plain View in the fragment and is only passed to the drawer, so no
    // cast is needed.
    target.mNav = Utils.findRequiredView(source, R.id.nav, "field 'mNav'");
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onViewClicked'");
    target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", ImageView.class);
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'mName' and method 'onViewClicked'");
    target.mName = Utils.castView(view, R.id.name, "field 'mName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout' and method 'onViewClicked'");
    target.mUserInfoLayout = Utils.castView(view, R.id.user_info_layout, "field 'mUserInfoLayout'", LinearLayout.class);
    viewUserInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_record, "field 'mChargeRecord' and method 'onViewClicked'");
    target.mChargeRecord = Utils.castView(view, R.id.charge_record, "field 'mChargeRecord'", TextView.class);
    viewChargeRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blance, "field 'mBlance' and method 'onViewClicked'");
    target.mBlance = Utils.castView(view, R.id.blance, "field 'mBlance'", TextView.class);
    viewBlance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_card, "field 'mChargeCard' and method 'onViewClicked'");
    target.mChargeCard = Utils.castView(view, R.id.charge_card, "field 'mChargeCard'", TextView.class);
    viewChargeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guid, "field 'mGuid' and method 'onViewClicked'");
    target.mGuid = Utils.castView(view, R.id.guid, "field 'mGuid'", TextView.class);
    viewGuid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onViewClicked'");
    // mExit is declared as a plain View in the fragment, so the found view is stored without a
    // cast.
    target.mExit = view;
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mChargingOrdersNum = Utils.findRequiredViewAsType(source, R.id.charging_orders_num, "field 'mChargingOrdersNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charging_orders_layout, "field 'mChargingOrdersLayout' and method 'onViewClicked'");
    target.mChargingOrdersLayout = Utils.castView(view, R.id.charging_orders_layout, "field 'mChargingOrdersLayout'", RelativeLayout.class);
    viewChargingOrdersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // coupon is bound only for clicks, matching its entry in the fragment's @OnClick list.
    view = Utils.findRequiredView(source, R.id.coupon, "method 'onViewClicked'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding stops holding the fragment even while the
    // rest of the cleanup runs.
    this.target = null;

    target.mViewPager = null;
    target.mScan = null;
    target.mInputCode = null;
    target.mNav = null;
    target.mDrawerLayout = null;
    target.mMainContent = null;
    target.mIcon = null;
    target.mName = null;
    target.mUserInfoLayout = null;
    target.mChargeRecord = null;
    target.mBlance = null;
    target.mChargeCard = null;
    target.mGuid = null;
    target.mExit = null;
    target.mChargingOrdersNum = null;
    target.mChargingOrdersLayout = null;

    // Listeners are removed so views that outlive the fragment no longer call back into it. Each
    // click view is non-null here because the constructor required every one of them.
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewInputCode.setOnClickListener(null);
    viewInputCode = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewUserInfoLayout.setOnClickListener(null);
    viewUserInfoLayout = null;
    viewChargeRecord.setOnClickListener(null);
    viewChargeRecord = null;
    viewBlance.setOnClickListener(null);
    viewBlance = null;
    viewChargeCard.setOnClickListener(null);
    viewChargeCard = null;
    viewGuid.setOnClickListener(null);
    viewGuid = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewChargingOrdersLayout.setOnClickListener(null);
    viewChargingOrdersLayout = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
  }
}
