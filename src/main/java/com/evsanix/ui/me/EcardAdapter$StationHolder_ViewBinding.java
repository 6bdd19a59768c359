/*
 * Binds the seven views of a station row onto an EcardAdapter.StationHolder when the holder is
 * built, and nulls them in unbind. The holder's constructor sets its margin and click listener
 * only after this has run, and bind relies on every field being present.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardAdapter$StationHolder_ViewBinding implements Unbinder {
  private EcardAdapter.StationHolder target;

  public EcardAdapter$StationHolder_ViewBinding(EcardAdapter.StationHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The tag must be an AppCompatTextView in the layout, not just any TextView, or the typed
    // lookup throws.
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", AppCompatTextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
    // mNext is a plain View, so any view type with this id passes the lookup.
    target.mNext = Utils.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.recharge, "field 'mRecharge'", TextView.class);
  }

  @Override
  public void unbind() {
    EcardAdapter.StationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTag = null;
    target.mLocation = null;
    target.mPrice = null;
    target.mSocket = null;
    target.mNext = null;
    target.mRecharge = null;
  }
}
