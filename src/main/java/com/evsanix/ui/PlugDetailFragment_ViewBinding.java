/*
 * Copies views from an inflated plug-detail layout into the fragment's fields and sends clicks on
 * eight of them to the fragment's single onViewClicked method. The constructor must run before the
 * fragment reads any bound field, since it does every lookup, type check and listener attach in
 * one pass. The eight clickable views are also kept here, because unbind needs them to detach
 * listeners after it has nulled the fragment's own fields. unbind may be called only once; the
 * target field is both the link to the fragment and the flag that bindings are still live.
 */
package com.evsanix.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.obvezo.view.NoScrollerGridView;

public class PlugDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null value means the bindings are
   * cleared, so a second unbind call throws.
   */
  private PlugDetailFragment target;

  /**
   * This and the seven fields below keep the raw clickable views so unbind can still reach them
   * after the fragment's typed fields are cleared.
   */
  private View detailActionView;

  private View chargeTime0View;

  private View chargeTime1View;

  private View chargeTime2View;

  private View chargeTime3View;

  private View chargeTime4View;

  private View id1View;

  private View startView;

  public PlugDetailFragment_ViewBinding(final PlugDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is missing from the layout or the view has another type, so a layout change fails
    // here rather than as a null later.
    target.mChargeDesc = Utils.findRequiredViewAsType(source, R.id.charge_desc, "field 'mChargeDesc'", TextView.class);
    target.mUsefulTips = Utils.findRequiredView(source, R.id.useful_tips, "field 'mUsefulTips'");
    target.mUselessTips = Utils.findRequiredView(source, R.id.useless_tips, "field 'mUselessTips'");
    View view;
    // Clickable views are looked up and cast in two steps: the raw view is kept for unbind, and
    // castView still checks the type; the description names both the field and the method so a
    // failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.detail_action, "field 'mDetailAction' and method 'onViewClicked'");
    target.mDetailAction = Utils.castView(view, R.id.detail_action, "field 'mDetailAction'", TextView.class);
    detailActionView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // delivered; every such listener here forwards to the same onViewClicked, which must tell the
    // sources apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NoScrollerGridView.class);
    target.mScrollViewLayout = Utils.findRequiredViewAsType(source, R.id.scrollView_layout, "field 'mScrollViewLayout'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    // The five charge_time views are bound and wired the same way; adding another needs a holder
    // field, this block and a matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.charge_time0, "field 'mChargeTime0' and method 'onViewClicked'");
    target.mChargeTime0 = Utils.castView(view, R.id.charge_time0, "field 'mChargeTime0'", TextView.class);
    chargeTime0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time1, "field 'mChargeTime1' and method 'onViewClicked'");
    target.mChargeTime1 = Utils.castView(view, R.id.charge_time1, "field 'mChargeTime1'", TextView.class);
    chargeTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time2, "field 'mChargeTime2' and method 'onViewClicked'");
    target.mChargeTime2 = Utils.castView(view, R.id.charge_time2, "field 'mChargeTime2'", TextView.class);
    chargeTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time3, "field 'mChargeTime3' and method 'onViewClicked'");
    target.mChargeTime3 = Utils.castView(view, R.id.charge_time3, "field 'mChargeTime3'", TextView.class);
    chargeTime3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time4, "field 'mChargeTime4' and method 'onViewClicked'");
    target.mChargeTime4 = Utils.castView(view, R.id.charge_time4, "field 'mChargeTime4'", TextView.class);
    chargeTime4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mValueDesc = Utils.findRequiredViewAsType(source, R.id.value_desc, "field 'mValueDesc'", TextView.class);
    // The field name and the layout id differ here and on the three other ids below, so the id
    // alone decides which view lands in the field.
    target.mAmountLayout = Utils.findRequiredViewAsType(source, R.id.id3, "field 'mAmountLayout'", LinearLayout.class);
    target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
    // Here p0 passed to onViewClicked is the LinearLayout itself, so a click anywhere inside it
    // that the children do not consume arrives with this layout's id.
    view = Utils.findRequiredView(source, R.id.id1, "field 'mPayTypeLayout' and method 'onViewClicked'");
    target.mPayTypeLayout = Utils.castView(view, R.id.id1, "field 'mPayTypeLayout'", LinearLayout.class);
    id1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClicked'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBottomPanel = Utils.findRequiredViewAsType(source, R.id.id2, "field 'mBottomPanel'", RelativeLayout.class);
    target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.id4, "field 'mPayLayout'", LinearLayout.class);
    // Bound as a ViewStub; once the stub is inflated Android removes it from the hierarchy, so
    // this field keeps pointing at the stub, not the inflated content.
    target.mTipsLayoutStub = Utils.findRequiredViewAsType(source, R.id.tips_layout_stub, "field 'mTipsLayoutStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields, so a repeated call hits
    // the null check and throws instead of clearing twice.
    PlugDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled so the fragment holds no reference into the view
    // tree after unbinding.
    target.mChargeDesc = null;
    target.mUsefulTips = null;
    target.mUselessTips = null;
    target.mDetailAction = null;
    target.mGridView = null;
    target.mScrollViewLayout = null;
    target.mScrollView = null;
    target.mChargeTime0 = null;
    target.mChargeTime1 = null;
    target.mChargeTime2 = null;
    target.mChargeTime3 = null;
    target.mChargeTime4 = null;
    target.mValueDesc = null;
    target.mAmountLayout = null;
    target.mFree = null;
    target.mPayTypeLayout = null;
    target.mStart = null;
    target.mBottomPanel = null;
    target.mPayLayout = null;
    target.mTipsLayoutStub = null;

    // Each anonymous listener captures target, so removing it keeps the views from holding the
    // fragment; the view references are then dropped too.
    detailActionView.setOnClickListener(null);
    detailActionView = null;
    chargeTime0View.setOnClickListener(null);
    chargeTime0View = null;
    chargeTime1View.setOnClickListener(null);
    chargeTime1View = null;
    chargeTime2View.setOnClickListener(null);
    chargeTime2View = null;
    chargeTime3View.setOnClickListener(null);
    chargeTime3View = null;
    chargeTime4View.setOnClickListener(null);
    chargeTime4View = null;
    id1View.setOnClickListener(null);
    id1View = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
