/*
 * Connects the user-info screen's views to UserInfoFragment's fields and click handler through
 * ButterKnife's Unbinder contract. The constructor finds six value TextViews and their six
 * LinearLayout rows in the inflated source view and writes them into the fragment's fields. Each
 * row, plus the submit view, gets a debouncing listener that forwards to the fragment's single
 * onViewClicked. The binding keeps its own references to those seven clickable views so that
 * unbind can detach their listeners. unbind works once: it nulls the fragment's fields, clears the
 * listeners, and throws if called again.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private UserInfoFragment target;

  /**
   * These clickable views are held only so unbind can remove their listeners. The fragment's own
   * fields are cleared separately, and submit has no fragment field at all.
   */
  private View sexLayoutView;
  private View birthdayLayoutView;
  private View addressLayoutView;
  private View brandLayoutView;
  private View carNumberLayoutView;
  private View adapterTypeDescLayoutView;
  private View submitView;

  /**
   * Every lookup is required, so the layout must contain all thirteen ids. If source lacks any of
   * them, ButterKnife's Utils throws and uses the quoted description to name the field or method
   * in the message.
   */
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    // The row is found once as a plain View and then cast to LinearLayout for the field, so one
    // object serves as both the stored field and the listener owner.
    view = Utils.findRequiredView(source, R.id.sex_layout, "field 'mSexLayout' and method 'onViewClicked'");
    target.mSexLayout = Utils.castView(view, R.id.sex_layout, "field 'mSexLayout'", LinearLayout.class);
    sexLayoutView = view;
    view.setOnClickListener(new SexLayoutClickListener(this, target));
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_layout, "field 'mBirthdayLayout' and method 'onViewClicked'");
    target.mBirthdayLayout = Utils.castView(view, R.id.birthday_layout, "field 'mBirthdayLayout'", LinearLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new BirthdayLayoutClickListener(this, target));
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'onViewClicked'");
    target.mAddressLayout = Utils.castView(view, R.id.address_layout, "field 'mAddressLayout'", LinearLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new AddressLayoutClickListener(this, target));
    target.mBrand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'mBrand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brand_layout, "field 'mBrandLayout' and method 'onViewClicked'");
    target.mBrandLayout = Utils.castView(view, R.id.brand_layout, "field 'mBrandLayout'", LinearLayout.class);
    brandLayoutView = view;
    view.setOnClickListener(new BrandLayoutClickListener(this, target));
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_number_layout, "field 'mCarNumberLayout' and method 'onViewClicked'");
    target.mCarNumberLayout = Utils.castView(view, R.id.car_number_layout, "field 'mCarNumberLayout'", LinearLayout.class);
    carNumberLayoutView = view;
    view.setOnClickListener(new CarNumberLayoutClickListener(this, target));
    target.mAdapterTypeDesc = Utils.findRequiredViewAsType(source, R.id.adapterTypeDesc, "field 'mAdapterTypeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adapterTypeDesc_layout, "field 'mAdapterTypeDescLayout' and method 'onViewClicked'");
    target.mAdapterTypeDescLayout = Utils.castView(view, R.id.adapterTypeDesc_layout, "field 'mAdapterTypeDescLayout'", LinearLayout.class);
    adapterTypeDescLayoutView = view;
    view.setOnClickListener(new AdapterTypeDescLayoutClickListener(this, target));
    // submit is not stored on the fragment. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new SubmitClickListener2(this, target));
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // Copying target to a local and nulling the field before anything else makes a repeated call
    // fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs after unbind must
    // not touch them.
    target.mSex = null;
    target.mSexLayout = null;
    target.mBirthday = null;
    target.mBirthdayLayout = null;
    target.mAddress = null;
    target.mAddressLayout = null;
    target.mBrand = null;
    target.mBrandLayout = null;
    target.mCarNumber = null;
    target.mCarNumberLayout = null;
    target.mAdapterTypeDesc = null;
    target.mAdapterTypeDescLayout = null;

    // Removing the listeners drops the row views' references to listener objects that hold the
    // fragment.
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    brandLayoutView.setOnClickListener(null);
    brandLayoutView = null;
    carNumberLayoutView.setOnClickListener(null);
    carNumberLayoutView = null;
    adapterTypeDescLayoutView.setOnClickListener(null);
    adapterTypeDescLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }

  /**
   * The click listeners set above: each drops a click that follows another too closely, then
   * passes it to the fragment's onViewClicked.
   */
  static final class SexLayoutClickListener extends DebouncingOnClickListener {
    /**
     * Set at construction. All seven listener classes hold the fragment this way and call the same
     * onViewClicked, so that method receives the clicked View to tell the rows apart.
     */
    private final UserInfoFragment target;

    SexLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Runs only for clicks the debouncing base class lets through. The View passed is the row
      // that was clicked.
      target.onViewClicked(v);
    }
  }

  static final class BirthdayLayoutClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    BirthdayLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  static final class AddressLayoutClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    AddressLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  static final class BrandLayoutClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    BrandLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  static final class CarNumberLayoutClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    CarNumberLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  static final class AdapterTypeDescLayoutClickListener extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    AdapterTypeDescLayoutClickListener(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onViewClicked(v);
    }
  }

  /**
   * Listener for the submit view, the only one of the seven whose view has no matching fragment
   * field.
   */
  static final class SubmitClickListener2 extends DebouncingOnClickListener {
    private final UserInfoFragment target;

    SubmitClickListener2(UserInfoFragment_ViewBinding binding, UserInfoFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      // Same forwarding as the row listeners, so submit clicks also arrive at onViewClicked.
      target.onViewClicked(v);
    }
  }
}
