/*
 * Fills the five view fields of a PlugDetailAdapter.DoubleViewHolder from a row view, and clears
 * them again. The constructor finds each view by id under source and casts it, and the Utils
 * lookups throw if a view is missing or has the wrong type. unbind nulls the holder's fields and
 * drops the holder, and a second unbind throws IllegalStateException.
 */
package com.evsanix.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class PlugDetailAdapter$DoubleViewHolder_ViewBinding implements Unbinder {
  private PlugDetailAdapter.DoubleViewHolder target;

  public PlugDetailAdapter$DoubleViewHolder_ViewBinding(PlugDetailAdapter.DoubleViewHolder target, View source) {
    this.target = target;

    target.mIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndex'", TextView.class);
    target.mIcTips = Utils.findRequiredViewAsType(source, R.id.ic_tips, "field 'mIcTips'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CardView.class);
    // mBackground is bound as a plain View, so no type cast is checked for it.
    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
  }

  @Override
  public void unbind() {
    PlugDetailAdapter.DoubleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndex = null;
    target.mIcTips = null;
    target.mTvTips = null;
    target.mRoot = null;
    target.mBackground = null;
  }
}
