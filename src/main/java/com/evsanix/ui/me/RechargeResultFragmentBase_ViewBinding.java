/*
 * Attaches the four result-screen views to RechargeResultFragmentBase by id and clears them on
 * unbind. RechargeResultFragment_ViewBinding extends this class and calls it first.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RechargeResultFragmentBase_ViewBinding implements Unbinder {
  private RechargeResultFragmentBase target;

  public RechargeResultFragmentBase_ViewBinding(RechargeResultFragmentBase target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing from the layout or the view
    // has a different type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDown = Utils.findRequiredViewAsType(source, R.id.down, "field 'mDown'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeResultFragmentBase target = this.target;
    // A second unbind throws here, which includes the call from the subclass's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mStatus = null;
    target.mDesc = null;
    target.mDown = null;
  }
}
