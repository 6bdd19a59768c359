/*
 * Assigns a DataHolder's two TextView fields from views found by id in the row view, and nulls
 * them again on unbind.
 */
package com.evsanix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChargerProductAdapter$DataHolder_ViewBinding implements Unbinder {
  private ChargerProductAdapter.DataHolder target;

  /**
   * Both ids must resolve to TextViews inside source; the quoted field names appear in the error
   * raised when a lookup fails.
   */
  public ChargerProductAdapter$DataHolder_ViewBinding(ChargerProductAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.mPrice1 = Utils.findRequiredViewAsType(source, R.id.price_1, "field 'mPrice1'", TextView.class);
    target.mTime1 = Utils.findRequiredViewAsType(source, R.id.time_1, "field 'mTime1'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargerProductAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw above instead of repeating.
    this.target = null;

    target.mPrice1 = null;
    target.mTime1 = null;
  }
}
