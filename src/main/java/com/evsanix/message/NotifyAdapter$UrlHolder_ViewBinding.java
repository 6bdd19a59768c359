/*
 * Binds the root, time, image and description views of a UrlHolder row, and clears them on unbind.
 * Calling unbind a second time throws.
 */
package com.evsanix.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class NotifyAdapter$UrlHolder_ViewBinding implements Unbinder {
  private NotifyAdapter.UrlHolder target;

  public NotifyAdapter$UrlHolder_ViewBinding(NotifyAdapter.UrlHolder target, View source) {
    this.target = target;

    // The root is fetched untyped because the holder only sets a click listener on it, while the
    // other views must match their declared classes.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifyAdapter.UrlHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTime = null;
    target.mImage = null;
    target.mDesc = null;
  }
}
