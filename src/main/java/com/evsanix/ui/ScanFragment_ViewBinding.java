/*
 * Copies the scan layout's views into the scan fragment's fields and sends clicks on the
 * flashlight area to its onClick method. Binding happens once in the constructor and is undone
 * once by unbind, which clears the fields and detaches the listener through the kept view.
 */
package com.evsanix.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.zbar.ZBarScannerView;

public class ScanFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind and used as the marker that bindings are already cleared.
   */
  private ScanFragment target;

  private View captureFlashlightView;

  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    // The scan_view element must be of type ZBarScannerView, or the binding fails here.
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mScanView'", ZBarScannerView.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
    target.mScanNotify = Utils.findRequiredViewAsType(source, R.id.scan_notify, "field 'mScanNotify'", TextView.class);
    target.mFlashlightButton = Utils.findRequiredViewAsType(source, R.id.flashlight_button, "field 'mFlashlightButton'", TextView.class);
    target.mFlashlightLayout = Utils.findRequiredViewAsType(source, R.id.flashlight_layout, "field 'mFlashlightLayout'", LinearLayout.class);
    View view;
    // The raw view is kept in captureFlashlightView so unbind can remove its listener after the
    // fragment's field is nulled.
    view = Utils.findRequiredView(source, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout' and method 'onClick'");
    target.mCaptureFlashlightLayout = Utils.castView(view, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout'", LinearLayout.class);
    captureFlashlightView = view;
    // The debouncing listener drops a click that arrives while another is still being delivered,
    // so rapid taps do not toggle the flash twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptureFrame = Utils.findRequiredViewAsType(source, R.id.capture_frame, "field 'mCaptureFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second call finds target null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanView = null;
    target.mMask = null;
    target.mScanNotify = null;
    target.mFlashlightButton = null;
    target.mFlashlightLayout = null;
    target.mCaptureFlashlightLayout = null;
    target.mCaptureFrame = null;

    // The listener captures target, so it is removed to stop the view from keeping the fragment
    // reachable.
    captureFlashlightView.setOnClickListener(null);
    captureFlashlightView = null;
  }
}
