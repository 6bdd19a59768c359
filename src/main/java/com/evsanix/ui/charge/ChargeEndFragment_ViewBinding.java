/*
 * Connects ChargeEndFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id in the source view, failing with the field name if a
 * required view is absent or of the wrong type. It attaches one debouncing click listener to each
 * of the three clickable views; all three forward to onViewClicked, which switches on the clicked
 * view's id. unbind must be called at most once: it clears every bound field and removes the three
 * listeners, so the fragment holds no views after its layout is gone.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class ChargeEndFragment_ViewBinding implements Unbinder {
  private ChargeEndFragment target;

  /**
   * The three clickable views are kept here, apart from the fragment's fields, so unbind can
   * remove their listeners after those fields are set to null.
   */
  private View viewOrderView;

  private View goHomeView;

  private View adView;

  public ChargeEndFragment_ViewBinding(final ChargeEndFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up once, cast into the field, kept
    // for unbind and given its listener.
    View view;
    target.mFail = Utils.findRequiredView(source, R.id.fail, "field 'mFail'");
    target.mSuccess = Utils.findRequiredView(source, R.id.success, "field 'mSuccess'");
    target.mStatusMessage = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'mStatusMessage'", TextView.class);
    target.mStatusMessage1 = Utils.findRequiredViewAsType(source, R.id.status_message1, "field 'mStatusMessage1'", TextView.class);
    target.mOrderNO = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNO'", TextView.class);
    target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
    target.mBlance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'mBlance'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mFreeType = Utils.findRequiredViewAsType(source, R.id.free_type, "field 'mFreeType'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
    // The lookup's description names both the field and the method, so a missing view reports that
    // the click binding failed too.
    view = Utils.findRequiredView(source, R.id.go_home, "field 'mGoHome' and method 'onViewClicked'");
    target.mGoHome = Utils.castView(view, R.id.go_home, "field 'mGoHome'", TextView.class);
    goHomeView = view;
    // DebouncingOnClickListener lets only one click through until its pending reset runs, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_order, "field 'mViewOrder' and method 'onViewClicked'");
    target.mViewOrder = Utils.castView(view, R.id.view_order, "field 'mViewOrder'", TextView.class);
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mFreeDescLayout = Utils.findRequiredView(source, R.id.free_desc_layout, "field 'mFreeDescLayout'");
    target.mFreeDesc = Utils.findRequiredViewAsType(source, R.id.free_desc, "field 'mFreeDesc'", TextView.class);
    target.mProblem = Utils.findRequiredViewAsType(source, R.id.problem, "field 'mProblem'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.mAdLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    view = Utils.findRequiredView(source, R.id.ad, "field 'mAd' and method 'onViewClicked'");
    target.mAd = Utils.castView(view, R.id.ad, "field 'mAd'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeEndFragment target = this.target;
    // A second unbind throws here instead of silently clearing already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the method cannot run twice even if a later line
    // throws.
    this.target = null;

    target.mFail = null;
    target.mSuccess = null;
    target.mStatusMessage = null;
    target.mStatusMessage1 = null;
    target.mOrderNO = null;
    target.mFree = null;
    target.mBlance = null;
    target.mTime = null;
    target.mFreeType = null;
    target.mName = null;
    target.mNumber = null;
    target.mSocket = null;
    target.mGoHome = null;
    target.mViewOrder = null;
    target.mFreeDescLayout = null;
    target.mFreeDesc = null;
    target.mProblem = null;
    target.mTips = null;
    target.mAdLayout = null;
    target.mAd = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the fragment, so
    // the views no longer keep it reachable.
    goHomeView.setOnClickListener(null);
    goHomeView = null;
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    adView.setOnClickListener(null);
    adView = null;
  }
}
