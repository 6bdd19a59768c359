/*
 * Binds the six views of an UpdateHolder row by id and clears them again on unbind. All six
 * lookups are typed, including the root, which must be a LinearLayout because UpdateHolder
 * declares it as one. A second unbind throws because the target is cleared first.
 */
package com.evsanix.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class NotifyAdapter$UpdateHolder_ViewBinding implements Unbinder {
  private NotifyAdapter.UpdateHolder target;

  public NotifyAdapter$UpdateHolder_ViewBinding(NotifyAdapter.UpdateHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class stops construction with an error that names the
    // field.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotifyAdapter.UpdateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mVersion = null;
    target.mContent = null;
    target.mRoot = null;
  }
}
