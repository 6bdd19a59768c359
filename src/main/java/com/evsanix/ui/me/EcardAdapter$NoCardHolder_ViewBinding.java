/*
 * Binds the no-card row's image, text and recommend views onto an EcardAdapter.NoCardHolder, and
 * clears them on unbind, which throws if repeated.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardAdapter$NoCardHolder_ViewBinding implements Unbinder {
  private EcardAdapter.NoCardHolder target;

  public EcardAdapter$NoCardHolder_ViewBinding(EcardAdapter.NoCardHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // The recommend view is found without a type check, matching its plain View field. It must
    // still exist in the layout, or this throws.
    target.mRecommend = Utils.findRequiredView(source, R.id.recommend, "field 'mRecommend'");
  }

  @Override
  public void unbind() {
    EcardAdapter.NoCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mText = null;
    target.mRecommend = null;
  }
}
