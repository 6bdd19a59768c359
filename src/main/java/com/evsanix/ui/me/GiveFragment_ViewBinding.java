/*
 * Binds GiveFragment's time and detail TextViews and sends clicks on detail through a debounced
 * listener to the fragment's onClick. unbind clears both fields and detaches the listener; it
 * works once, and a second call throws because the target is already null.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class GiveFragment_ViewBinding implements Unbinder {
  private GiveFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's mDetail has been cleared.
   */
  private View viewDetail;

  public GiveFragment_ViewBinding(final GiveFragment target, View source) {
    this.target = target;

    View view;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // Found uncast first so the same view can be cast into mDetail and also given the listener.
    view = Utils.findRequiredView(source, R.id.detail, "field 'mDetail' and method 'onClick'");
    target.mDetail = Utils.castView(view, R.id.detail, "field 'mDetail'", TextView.class);
    viewDetail = view;
    view.setOnClickListener(new GiveDetailClickListener(this, target));
  }

  @Override
  public void unbind() {
    GiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mDetail = null;

    viewDetail.setOnClickListener(null);
    viewDetail = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onClick.
   */
  static final class GiveDetailClickListener extends DebouncingOnClickListener {
    private final GiveFragment target;

    GiveDetailClickListener(GiveFragment_ViewBinding binding, GiveFragment target) {
      this.target = target;
    }

    /**
     * The detail view itself is passed on, so the fragment's switch on the view id matches
     * R.id.detail.
     */
    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}
