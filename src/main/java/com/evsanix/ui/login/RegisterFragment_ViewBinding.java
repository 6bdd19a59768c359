/*
 * Fills RegisterFragment's eight view fields from the inflated layout. The submit, protocol and
 * verification-code views each get a debounced listener that calls the fragment's one onClick,
 * which picks the action by view id. unbind clears the fields and detaches the three listeners,
 * and may be called once per binding.
 */
package com.evsanix.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so a second call can be detected.
   */
  private RegisterFragment target;

  /**
   * submitView, protocolView and verificationCodeView each keep the view whose listener unbind
   * must detach.
   */
  private View submitView;

  private View protocolView;

  private View verificationCodeView;

  /**
   * Every lookup throws with the field's name if the id is missing from the layout or the view has
   * the wrong type. So all eight fields are set once this constructor returns.
   */
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPhoneDel = Utils.findRequiredViewAsType(source, R.id.phone_del, "field 'mPhoneDel'", ImageView.class);
    // The submit view is looked up once and used both for the mSubmit field and as a click source.
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // The tapped view v is passed on, so the fragment's onClick can tell the three buttons apart
    // by v.getId(). Taps that follow in quick succession are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The protocol link uses the same shared onClick. Its debouncing keeps a burst of taps from
    // opening the protocol page more than once.
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
    target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'", EditText.class);
    target.mVerificationCodeDel = Utils.findRequiredViewAsType(source, R.id.verification_code_del, "field 'mVerificationCodeDel'", ImageView.class);
    // The verification-code button is bound the same way. Debouncing here keeps a burst of taps
    // from sending more than one code request before the button is disabled.
    view = Utils.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onClick'");
    target.mVerificationCode = Utils.castView(view, R.id.verification_code, "field 'mVerificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'mVerificationLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind call throws. The reference is cleared before the fields so the binding stops
    // holding the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mPhoneDel = null;
    target.mSubmit = null;
    target.mProtocol = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mVerificationLayout = null;

    // Each listener is an anonymous class that captures target, so all three are detached and the
    // saved views are dropped.
    submitView.setOnClickListener(null);
    submitView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
  }
}
