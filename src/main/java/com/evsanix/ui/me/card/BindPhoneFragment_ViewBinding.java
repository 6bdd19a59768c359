/*
 * Connects BindPhoneFragment to its layout by looking up eight views by id and assigning them to
 * the fragment's fields. The code button and the submit button are also kept here and given
 * debounced listeners. Both listeners forward to onViewClicked, which switches on the view id.
 * unbind clears the fields and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  /**
   * The clickable views are kept apart from the target's fields so unbind can detach their
   * listeners after nulling those fields.
   */
  private View submitView;

  private View verificationCodeView;

  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPhoneDel = Utils.findRequiredViewAsType(source, R.id.phone_del, "field 'mPhoneDel'", ImageView.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", RelativeLayout.class);
    target.mUserVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'", EditText.class);
    target.mVerificationCodeDel = Utils.findRequiredViewAsType(source, R.id.verification_code_del, "field 'mVerificationCodeDel'", ImageView.class);
    // The view is fetched once as a plain View, then cast for the field and reused for the
    // listener. The description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onViewClicked'");
    target.mVerificationCode = Utils.castView(view, R.id.verification_code, "field 'mVerificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'mVerificationLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneFragment target = this.target;
    // The target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mPhoneDel = null;
    target.mPhoneLayout = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mVerificationLayout = null;
    target.mSubmit = null;

    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
