/*
 * Wires the views of a price-choosing dialog's layout into the dialog's fields and routes their
 * clicks back to the dialog. The constructor looks up each id in the source view and casts it
 * where the field has a narrower type. It then attaches a debouncing click listener that calls
 * priceChoose for the four charge-time options and onClick for every other clickable view. Each
 * clickable view is also kept in a field of this object, so unbind can still detach its listener
 * after clearing the dialog's fields. A binding can be unbound only once, after the constructor
 * has completed.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class PriceChooseDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets this to null, and that null marks the binding as spent.
   */
  private PriceChooseDialog target;

  /**
   * Each View field here holds a view that was given a click listener. It is needed because unbind
   * clears the dialog's own field before it detaches the listeners.
   */
  private View rootView;

  private View chargeTime0View;

  private View chargeTime1View;

  private View chargeTime2View;

  private View chargeTime3View;

  private View priceLayout1View;

  private View redEnvelopeLayoutView;

  private View payChooseLayoutView;

  private View startView;

  private View smartChargeTipsCloseView;

  private View ecardTipsView;

  /**
   * Butter Knife throws IllegalStateException when a required id is missing from source or has the
   * wrong class, and the quoted description names the field and method in that message. Binding
   * stops at the first failure, and fields set before that point stay set.
   */
  public PriceChooseDialog_ViewBinding(final PriceChooseDialog target, View source) {
    this.target = target;

    View view;
    // mRoot is typed View, so no cast is needed; the same view is also stored in rootView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
    target.mRoot = view;
    rootView = view;
    // The anonymous listener captures target, so the view keeps the dialog reachable until unbind
    // removes the listener. Debouncing drops a second click that arrives before the listener
    // re-enables, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All four charge-time options call the same priceChoose, so the dialog must tell them apart
    // by the view it receives, such as by its id.
    view = Utils.findRequiredView(source, R.id.charge_time0, "field 'mChargeTime0' and method 'priceChoose'");
    // castView checks that the found view is a TextView and throws otherwise, naming mChargeTime0
    // in the message.
    target.mChargeTime0 = Utils.castView(view, R.id.charge_time0, "field 'mChargeTime0'", TextView.class);
    chargeTime0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time1, "field 'mChargeTime1' and method 'priceChoose'");
    target.mChargeTime1 = Utils.castView(view, R.id.charge_time1, "field 'mChargeTime1'", TextView.class);
    chargeTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time2, "field 'mChargeTime2' and method 'priceChoose'");
    target.mChargeTime2 = Utils.castView(view, R.id.charge_time2, "field 'mChargeTime2'", TextView.class);
    chargeTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceChoose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_time3, "field 'mChargeTime3' and method 'priceChoose'");
    target.mChargeTime3 = Utils.castView(view, R.id.charge_time3, "field 'mChargeTime3'", TextView.class);
    chargeTime3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceChoose(p0);
      }
    });
    // Views bound without a listener need no mirror field here; unbind only nulls them on the
    // dialog.
    target.mValueDesc = Utils.findRequiredViewAsType(source, R.id.value_desc, "field 'mValueDesc'", TextView.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mSocket = Utils.findRequiredViewAsType(source, R.id.socket, "field 'mSocket'", TextView.class);
    target.mPriceLayout0 = Utils.findRequiredViewAsType(source, R.id.price_layout_0, "field 'mPriceLayout0'", LinearLayout.class);
    target.mPrice1 = Utils.findRequiredViewAsType(source, R.id.price_1, "field 'mPrice1'", TextView.class);
    target.mTime1 = Utils.findRequiredViewAsType(source, R.id.time_1, "field 'mTime1'", TextView.class);
    // This view and every later one bound with onClick share the handler with mRoot, so onClick
    // has to branch on the view passed in.
    view = Utils.findRequiredView(source, R.id.price_layout_1, "field 'mPriceLayout1' and method 'onClick'");
    target.mPriceLayout1 = Utils.castView(view, R.id.price_layout_1, "field 'mPriceLayout1'", LinearLayout.class);
    priceLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRedEnvelopePrice = Utils.findRequiredViewAsType(source, R.id.red_envelope_price, "field 'mRedEnvelopePrice'", TextView.class);
    target.mPriceChooseLayout = Utils.findRequiredViewAsType(source, R.id.price_choose_layout, "field 'mPriceChooseLayout'", LinearLayout.class);
    target.mRedEnvelopeChooseLayout = Utils.findRequiredViewAsType(source, R.id.red_envelope_choose_layout, "field 'mRedEnvelopeChooseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.red_envelope_layout, "field 'mRedEnvelopeLayout' and method 'onClick'");
    target.mRedEnvelopeLayout = Utils.castView(view, R.id.red_envelope_layout, "field 'mRedEnvelopeLayout'", LinearLayout.class);
    redEnvelopeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
    target.mPayTag = Utils.findRequiredViewAsType(source, R.id.pay_tag, "field 'mPayTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_choose_layout, "field 'mPayChooseLayout' and method 'onClick'");
    target.mPayChooseLayout = Utils.castView(view, R.id.pay_choose_layout, "field 'mPayChooseLayout'", LinearLayout.class);
    payChooseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", LinearLayout.class);
    target.mPayTypeTips = Utils.findRequiredViewAsType(source, R.id.pay_type_tips, "field 'mPayTypeTips'", TextView.class);
    target.mChooseProductLayout = Utils.findRequiredViewAsType(source, R.id.choose_product_layout, "field 'mChooseProductLayout'", LinearLayout.class);
    target.mPayTips = Utils.findRequiredViewAsType(source, R.id.pay_tips, "field 'mPayTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNormalStartLayout = Utils.findRequiredViewAsType(source, R.id.normal_start_layout, "field 'mNormalStartLayout'", LinearLayout.class);
    // These three are bound as ViewStub. Once a stub is inflated it is removed from the hierarchy,
    // but the field still points at the stub object.
    target.mStubPaymentChoose = Utils.findRequiredViewAsType(source, R.id.stub_payment_choose, "field 'mStubPaymentChoose'", ViewStub.class);
    target.mStubRedEnvelope = Utils.findRequiredViewAsType(source, R.id.stub_red_envelope, "field 'mStubRedEnvelope'", ViewStub.class);
    target.mStubProductChoose = Utils.findRequiredViewAsType(source, R.id.stub_product_choose, "field 'mStubProductChoose'", ViewStub.class);
    // Kept as a plain View, so any view class is accepted under this id.
    target.mSmartChargeTipsLayout = Utils.findRequiredView(source, R.id.smart_charge_tips_layout, "field 'mSmartChargeTipsLayout'");
    target.mSmartChargeTipsPoint = Utils.findRequiredView(source, R.id.smart_charge_tips_point, "field 'mSmartChargeTipsPoint'");
    view = Utils.findRequiredView(source, R.id.smart_charge_tips_close, "field 'mSmartChargeTipsClose' and method 'onClick'");
    target.mSmartChargeTipsClose = view;
    smartChargeTipsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like mRoot and mSmartChargeTipsClose, this is stored as a plain View but still gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.ecard_tips, "field 'mEcardTips' and method 'onClick'");
    target.mEcardTips = view;
    ecardTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws on a second call, because the first call leaves this.target null. Otherwise it clears
   * every bound field on the dialog, then removes each listener through the copies held here.
   */
  @Override
  public void unbind() {
    // Read into a local first, so the field can be nulled while the rest of the method keeps
    // working on the dialog.
    PriceChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mChargeTime0 = null;
    target.mChargeTime1 = null;
    target.mChargeTime2 = null;
    target.mChargeTime3 = null;
    target.mValueDesc = null;
    target.mPriceLayout = null;
    target.mSocket = null;
    target.mPriceLayout0 = null;
    target.mPrice1 = null;
    target.mTime1 = null;
    target.mPriceLayout1 = null;
    target.mRedEnvelopePrice = null;
    target.mPriceChooseLayout = null;
    target.mRedEnvelopeChooseLayout = null;
    target.mRedEnvelopeLayout = null;
    target.mFree = null;
    target.mPayTag = null;
    target.mPayChooseLayout = null;
    target.mPayLayout = null;
    target.mPayTypeTips = null;
    target.mChooseProductLayout = null;
    target.mPayTips = null;
    target.mStart = null;
    target.mNormalStartLayout = null;
    target.mStubPaymentChoose = null;
    target.mStubRedEnvelope = null;
    target.mStubProductChoose = null;
    target.mSmartChargeTipsLayout = null;
    target.mSmartChargeTipsPoint = null;
    target.mSmartChargeTipsClose = null;
    target.mEcardTips = null;

    // Removing the listener drops the captured reference from the view back to the dialog; the
    // mirror field is then cleared as well.
    rootView.setOnClickListener(null);
    rootView = null;
    chargeTime0View.setOnClickListener(null);
    chargeTime0View = null;
    chargeTime1View.setOnClickListener(null);
    chargeTime1View = null;
    chargeTime2View.setOnClickListener(null);
    chargeTime2View = null;
    chargeTime3View.setOnClickListener(null);
    chargeTime3View = null;
    priceLayout1View.setOnClickListener(null);
    priceLayout1View = null;
    redEnvelopeLayoutView.setOnClickListener(null);
    redEnvelopeLayoutView = null;
    payChooseLayoutView.setOnClickListener(null);
    payChooseLayoutView = null;
    startView.setOnClickListener(null);
    startView = null;
    smartChargeTipsCloseView.setOnClickListener(null);
    smartChargeTipsCloseView = null;
    ecardTipsView.setOnClickListener(null);
    ecardTipsView = null;
  }
}
