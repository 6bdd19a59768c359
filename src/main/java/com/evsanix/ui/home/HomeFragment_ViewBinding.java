/*
 * Wires HomeFragment's views at construction: each required view is found by id and cast to its
 * field type, and six of them route clicks through DebouncingOnClickListener to
 * HomeFragment.onClick, which switches on the view id. unbind clears the fragment's fields,
 * removes every click listener and drops its own references, and a second call throws.
 */
package com.evsanix.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;
import com.tmall.ultraviewpager.UltraViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so that unbind can remove
   * their listeners even though the fragment's fields are already null.
   */
  private View ecardView;

  private View commonSiteView;

  private View redEnvelopeView;

  private View codeScanView;

  private View codeInputView;

  private View notifyLayoutView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw IllegalStateException when an id is missing from source
    // or has the wrong type, naming the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", UltraViewPager.class);
    view = Utils.findRequiredView(source, R.id.ecard, "field 'mEcard' and method 'onClick'");
    target.mEcard = Utils.castView(view, R.id.ecard, "field 'mEcard'", TextView.class);
    ecardView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_site, "field 'mCommonSite' and method 'onClick'");
    target.mCommonSite = Utils.castView(view, R.id.common_site, "field 'mCommonSite'", TextView.class);
    commonSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_envelope, "field 'mRedEnvelope' and method 'onClick'");
    target.mRedEnvelope = Utils.castView(view, R.id.red_envelope, "field 'mRedEnvelope'", TextView.class);
    redEnvelopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNotifyDesc = Utils.findRequiredViewAsType(source, R.id.notify_desc, "field 'mNotifyDesc'", TextView.class);
    target.mNotifyTime = Utils.findRequiredViewAsType(source, R.id.notify_time, "field 'mNotifyTime'", TextView.class);
    target.mNotifyCheck = Utils.findRequiredViewAsType(source, R.id.notify_check, "field 'mNotifyCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_scan, "field 'mCodeScan' and method 'onClick'");
    // code_scan is stored as a plain View, so no cast is needed.
    target.mCodeScan = view;
    codeScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_input, "field 'mCodeInput' and method 'onClick'");
    target.mCodeInput = Utils.castView(view, R.id.code_input, "field 'mCodeInput'", TextView.class);
    codeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // notify_layout is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.notify_layout, "method 'onClick'");
    notifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first, so its views are not held after unbind.
    target.mViewPager = null;
    target.mEcard = null;
    target.mCommonSite = null;
    target.mRedEnvelope = null;
    target.mNotifyDesc = null;
    target.mNotifyTime = null;
    target.mNotifyCheck = null;
    target.mCodeScan = null;
    target.mCodeInput = null;

    // Each listener is removed because the anonymous class holds target, which would keep the
    // fragment reachable from the views.
    ecardView.setOnClickListener(null);
    ecardView = null;
    commonSiteView.setOnClickListener(null);
    commonSiteView = null;
    redEnvelopeView.setOnClickListener(null);
    redEnvelopeView = null;
    codeScanView.setOnClickListener(null);
    codeScanView = null;
    codeInputView.setOnClickListener(null);
    codeInputView = null;
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
  }
}
