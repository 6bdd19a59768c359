/*
 * Binds one red-envelope row for the holder: it finds each required view in the row by id, stores
 * it on the holder, and sends clicks on the description row and the use button to the holder's
 * onClick. A constructor call must come before unbind. unbind nulls the target and every field it
 * set, then removes both click listeners. A second unbind finds the target already null and
 * throws.
 */
package com.evsanix.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RedEnvelopeAdapter$DataHolder_ViewBinding implements Unbinder {
  private RedEnvelopeAdapter.DataHolder target;

  /**
   * Kept so unbind can remove the listener after the holder's own field has been nulled.
   */
  private View viewDescLayout;

  private View viewUse;

  public RedEnvelopeAdapter$DataHolder_ViewBinding(final RedEnvelopeAdapter.DataHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the row lacks this id; the quoted text names the field in that error.
    target.mEnvelopeLeftLayout = Utils.findRequiredView(source, R.id.envelope_left_layout, "field 'mEnvelopeLeftLayout'");
    target.mEnvelopeRightLayout = Utils.findRequiredView(source, R.id.envelope_right_layout, "field 'mEnvelopeRightLayout'");
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    // This one view is stored both as the holder field and in viewDescLayout, so it is found only
    // once.
    view = Utils.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout' and method 'onClick'");
    target.mDescLayout = view;
    viewDescLayout = view;
    // The debouncing listener drops rapid repeat clicks and passes the rest to the holder's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDescExpand = Utils.findRequiredViewAsType(source, R.id.desc_expand, "field 'mDescExpand'", ImageView.class);
    target.mDescDetail = Utils.findRequiredViewAsType(source, R.id.desc_detail, "field 'mDescDetail'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mLimit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'mLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use, "field 'mUse' and method 'onClick'");
    // The click view is found untyped first, then checked as a TextView for the field; viewUse
    // keeps the untyped reference.
    target.mUse = Utils.castView(view, R.id.use, "field 'mUse'", TextView.class);
    viewUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RedEnvelopeAdapter.DataHolder target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnvelopeLeftLayout = null;
    target.mEnvelopeRightLayout = null;
    target.mTip = null;
    target.mTitle = null;
    target.mTime = null;
    target.mDesc = null;
    target.mDescLayout = null;
    target.mDescExpand = null;
    target.mDescDetail = null;
    target.mPrice = null;
    target.mLimit = null;
    target.mUse = null;

    // The saved references are used because the holder's fields are already null at this point.
    viewDescLayout.setOnClickListener(null);
    viewDescLayout = null;
    viewUse.setOnClickListener(null);
    viewUse = null;
  }
}
