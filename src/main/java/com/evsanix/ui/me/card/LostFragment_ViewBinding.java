/*
 * Connects a LostFragment to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and assigns it, and attaches a debouncing click listener that calls
 * onViewClicked to five views. Those five views are also kept in private fields, so unbind can
 * remove their listeners after clearing the fragment's fields.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class LostFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private LostFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. Of these, only scanView
   * has no matching field on the fragment.
   */
  private View inputCodeView;

  private View lostView;

  private View submitView;

  private View verificationCodeView;

  private View scanView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here rather than later
   * with a null field.
   */
  public LostFragment_ViewBinding(final LostFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lost, "field 'mLost' and method 'onViewClicked'");
    target.mLost = Utils.castView(view, R.id.lost, "field 'mLost'", TextView.class);
    lostView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPhoneDel = Utils.findRequiredViewAsType(source, R.id.phone_del, "field 'mPhoneDel'", ImageView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", RelativeLayout.class);
    target.mUserVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'", EditText.class);
    target.mVerificationCodeDel = Utils.findRequiredViewAsType(source, R.id.verification_code_del, "field 'mVerificationCodeDel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onViewClicked'");
    target.mVerificationCode = Utils.castView(view, R.id.verification_code, "field 'mVerificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'mVerificationLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", LinearLayout.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'mVerify'", LinearLayout.class);
    target.mLostResult = Utils.findRequiredViewAsType(source, R.id.lost_result, "field 'mLostResult'", LinearLayout.class);
    // Looked up as a plain View because the field is typed View, so no cast is needed.
    target.mOwerLayout = Utils.findRequiredView(source, R.id.ower_layout, "field 'mOwerLayout'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_code, "field 'mInputCode' and method 'onViewClicked'");
    target.mInputCode = Utils.castView(view, R.id.input_code, "field 'mInputCode'", TextView.class);
    inputCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scan view is bound only for its click, so it is held in scanView and not assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LostFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLost = null;
    target.mPhone = null;
    target.mPhoneDel = null;
    target.mPhoneLayout = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mVerificationLayout = null;
    target.mSubmit = null;
    target.mTips = null;
    target.mVerify = null;
    target.mLostResult = null;
    target.mOwerLayout = null;
    target.mIcon = null;
    target.mHint = null;
    target.mInputCode = null;

    // Listeners are removed so the views no longer reference this binding or its target.
    lostView.setOnClickListener(null);
    lostView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    inputCodeView.setOnClickListener(null);
    inputCodeView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
