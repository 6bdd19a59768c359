/*
 * Binds the views of one red-packet list row to a DataHolder. Clicks on the description area, the
 * ticket body and the check mark are sent to the holder's onClick. The constructor looks up each
 * id, casting where the field type needs it, and keeps the three clickable views so unbind can
 * remove their listeners after clearing the holder's fields. A binding can be unbound only once.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RedEnvelopeAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the binding is spent, and a second unbind throws.
   */
  private RedEnvelopeAdapter.DataHolder target;

  /**
   * These three mirror the clickable views so their listeners can be detached in unbind, after the
   * holder's own fields are already null.
   */
  private View descLayoutView;

  private View ticketView;

  private View checkView;

  public RedEnvelopeAdapter$DataHolder_ViewBinding(final RedEnvelopeAdapter.DataHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class stops binding with an exception whose message names the
    // field.
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDescExpand = Utils.findRequiredViewAsType(source, R.id.desc_expand, "field 'mDescExpand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout' and method 'onClick'");
    target.mDescLayout = Utils.castView(view, R.id.desc_layout, "field 'mDescLayout'", LinearLayout.class);
    descLayoutView = view;
    // Each listener captures the holder and calls its single onClick, which branches on the view
    // id. Debouncing drops a repeated tap that arrives before the listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEnvelopeLeftLayout = Utils.findRequiredViewAsType(source, R.id.envelope_left_layout, "field 'mEnvelopeLeftLayout'", LinearLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mLimit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'mLimit'", TextView.class);
    target.mUse = Utils.findRequiredViewAsType(source, R.id.use, "field 'mUse'", TextView.class);
    target.mEnvelopeRightLayout = Utils.findRequiredViewAsType(source, R.id.envelope_right_layout, "field 'mEnvelopeRightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ticket, "field 'mTicket' and method 'onClick'");
    target.mTicket = Utils.castView(view, R.id.ticket, "field 'mTicket'", LinearLayout.class);
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDescDetail = Utils.findRequiredViewAsType(source, R.id.desc_detail, "field 'mDescDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check, "field 'mCheck' and method 'onClick'");
    target.mCheck = Utils.castView(view, R.id.check, "field 'mCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it clears every bound field on the
   * holder, then removes each listener so the row views no longer reference the holder.
   */
  @Override
  public void unbind() {
    RedEnvelopeAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTip = null;
    target.mTitle = null;
    target.mTime = null;
    target.mDesc = null;
    target.mDescExpand = null;
    target.mDescLayout = null;
    target.mEnvelopeLeftLayout = null;
    target.mPrice = null;
    target.mLimit = null;
    target.mUse = null;
    target.mEnvelopeRightLayout = null;
    target.mTicket = null;
    target.mDescDetail = null;
    target.mCheck = null;

    descLayoutView.setOnClickListener(null);
    descLayoutView = null;
    ticketView.setOnClickListener(null);
    ticketView = null;
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
