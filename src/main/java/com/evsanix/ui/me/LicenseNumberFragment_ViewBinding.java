/*
 * Wires LicenseNumberFragment to its layout. It stores the number field and the skip view in the
 * fragment, and gives the skip and submit views listeners that forward clicks to onViewClicked.
 * The two clickable views are also kept here so that unbind can remove their listeners. unbind
 * sets the fragment's fields and the kept views to null, and throws IllegalStateException if it is
 * called twice.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class LicenseNumberFragment_ViewBinding implements Unbinder {
  private LicenseNumberFragment target;

  private View skipView;

  private View submitView;

  public LicenseNumberFragment_ViewBinding(final LicenseNumberFragment target, View source) {
    this.target = target;

    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", EditText.class);
    View view;
    // The skip view is both a field and a click source, so it goes into mSkip and into skipView.
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'onViewClicked'");
    target.mSkip = view;
    skipView = view;
    view.setOnClickListener(new LicenseNumberSkipClickListener(this, target));
    // The submit view has no field in the fragment; it is kept only in submitView so its listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new LicenseNumberSubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
    LicenseNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumber = null;
    target.mSkip = null;

    skipView.setOnClickListener(null);
    skipView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onViewClicked.
   */
  static final class LicenseNumberSkipClickListener extends DebouncingOnClickListener {
    private final LicenseNumberFragment target;

    /**
     * The binding argument is not kept; only the fragment is.
     */
    LicenseNumberSkipClickListener(LicenseNumberFragment_ViewBinding binding, LicenseNumberFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  /**
   * Works the same way as the skip listener, but is set on the submit view.
   */
  static final class LicenseNumberSubmitClickListener extends DebouncingOnClickListener {
    private final LicenseNumberFragment target;

    LicenseNumberSubmitClickListener(LicenseNumberFragment_ViewBinding binding, LicenseNumberFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }
}
