package com.evsanix.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

/**
 * Binds mList from the layout. unbind() works once, and a second call throws.
 */
public class NotifyFragment_ViewBinding implements Unbinder {
  private NotifyFragment target;

  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotifyFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
