/*
 * Attaches the views of one DataHolder row to its fields and detaches them again. The constructor
 * looks up each view by id under the row's root view, so the ids named here must all exist in the
 * layout passed in. unbind then clears them. After unbind has run, the binding cannot be used
 * again.
 */
package com.evsanix.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.evsanix.view.NameValueView;

public class NotifyAdapter$DataHolder_ViewBinding implements Unbinder {
  private NotifyAdapter.DataHolder target;

  /**
   * Each lookup fails at once if the id is missing from source, and the quoted field description
   * is used in that failure's message. The typed lookups also check that the found view has the
   * expected class.
   */
  public NotifyAdapter$DataHolder_ViewBinding(NotifyAdapter.DataHolder target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mValue0 = Utils.findRequiredViewAsType(source, R.id.value0, "field 'mValue0'", NameValueView.class);
    target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", NameValueView.class);
    target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", NameValueView.class);
    target.mValue3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'mValue3'", NameValueView.class);
    target.mValue4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'mValue4'", NameValueView.class);
    target.mValue5 = Utils.findRequiredViewAsType(source, R.id.value5, "field 'mValue5'", NameValueView.class);
    target.mValue6 = Utils.findRequiredViewAsType(source, R.id.value6, "field 'mValue6'", NameValueView.class);
    target.mValue7 = Utils.findRequiredViewAsType(source, R.id.value7, "field 'mValue7'", NameValueView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifyAdapter.DataHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the holder stop keeping the row's views in memory.
    target.mRoot = null;
    target.mTime = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mValue0 = null;
    target.mValue1 = null;
    target.mValue2 = null;
    target.mValue3 = null;
    target.mValue4 = null;
    target.mValue5 = null;
    target.mValue6 = null;
    target.mValue7 = null;
    target.mRemark = null;
  }
}
