/*
 * Binds a record row's two text views onto a DataHolder and clears them again. The constructor
 * looks up mTime and mDate in the row view and fails if either is missing or is not a TextView.
 * unbind sets both to null and throws IllegalStateException if it is called a second time.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class GiveRecordAdapter$DataHolder_ViewBinding implements Unbinder {
  private GiveRecordAdapter.DataHolder target;

  public GiveRecordAdapter$DataHolder_ViewBinding(GiveRecordAdapter.DataHolder target, View view) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDate'", TextView.class);
  }

  @Override
  public void unbind() {
    GiveRecordAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mDate = null;
  }
}
