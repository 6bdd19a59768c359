/*
 * Attaches the container fragment's submit bar field and its submit click handler, and detaches
 * both on unbind. The submit view is kept so unbind can remove its listener, and clearing the
 * target first makes a second unbind throw.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardContainerFragment_ViewBinding implements Unbinder {
  private EcardContainerFragment target;

  private View submitView;

  public EcardContainerFragment_ViewBinding(final EcardContainerFragment target, View source) {
    this.target = target;

    target.mSubmitLayout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'mSubmitLayout'", LinearLayout.class);
    View view;
    // The description names the handler method, so a layout without the submit id fails at binding
    // with a message that points to onClick.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
    EcardContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmitLayout = null;

    // Removing the listener stops a later click from reaching a fragment whose view is gone.
    submitView.setOnClickListener(null);
    submitView = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onClick.
   */
  static final class SubmitClickListener extends DebouncingOnClickListener {
    private final EcardContainerFragment target;

    SubmitClickListener(EcardContainerFragment_ViewBinding binding, EcardContainerFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClick(v);
    }
  }
}
