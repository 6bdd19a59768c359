/*
 * Connects CardInfoFragment to its layout. The constructor fills every view field the fragment
 * reads for both the stored-value panel and the monthly card panel. It also routes clicks on the
 * cancel-freeze button and the monthly guide view to the fragment's onViewClicked. The guide view
 * is bound only for its click, so it has no fragment field. unbind clears all of the fragment's
 * view fields, detaches both listeners and may be called only once.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class CardInfoFragment_ViewBinding implements Unbinder {
  private CardInfoFragment target;

  /**
   * Kept for unbind, which needs the clickable views after the target's fields are already
   * cleared.
   */
  private View cancelLostView;

  private View guideMonthView;

  public CardInfoFragment_ViewBinding(final CardInfoFragment target, View source) {
    this.target = target;

    // Every lookup is required: a layout lacking any of these ids makes the constructor throw,
    // with the quoted field name in the message.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    target.mStoredCardLayout = Utils.findRequiredView(source, R.id.stored_card_info_layout, "field 'mStoredCardLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_lost, "field 'mCancelLost' and method 'onViewClicked'");
    target.mCancelLost = view;
    cancelLostView = view;
    // Each forwarded click reaches the same onViewClicked, which tells its sources apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mSpotName = Utils.findRequiredViewAsType(source, R.id.spot_name, "field 'mSpotName'", TextView.class);
    target.mMonthCardLayout = Utils.findRequiredView(source, R.id.month_card_layout, "field 'mMonthCardLayout'");
    target.mCardNumberMonth = Utils.findRequiredViewAsType(source, R.id.card_number_month, "field 'mCardNumberMonth'", TextView.class);
    target.mStatusMonth = Utils.findRequiredViewAsType(source, R.id.status_month, "field 'mStatusMonth'", TextView.class);
    target.mPhoneMonth = Utils.findRequiredViewAsType(source, R.id.phone_month, "field 'mPhoneMonth'", TextView.class);
    target.mSpotNameMonth = Utils.findRequiredViewAsType(source, R.id.spot_name_month, "field 'mSpotNameMonth'", TextView.class);
    target.mEffectTimeMonth = Utils.findRequiredViewAsType(source, R.id.effectTime_month, "field 'mEffectTimeMonth'", TextView.class);
    target.mTipsMonth = Utils.findRequiredViewAsType(source, R.id.tips_month, "field 'mTipsMonth'", TextView.class);
    // Only the handler is named in the description because no field receives this view;
    // guideMonthView is its sole reference here.
    view = Utils.findRequiredView(source, R.id.guide_month, "method 'onViewClicked'");
    guideMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardInfoFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mShadow = null;
    target.mStoredCardLayout = null;
    target.mCancelLost = null;
    target.mCardNumber = null;
    target.mBalance = null;
    target.mPhone = null;
    target.mStatus = null;
    target.mSpotName = null;
    target.mMonthCardLayout = null;
    target.mCardNumberMonth = null;
    target.mStatusMonth = null;
    target.mPhoneMonth = null;
    target.mSpotNameMonth = null;
    target.mEffectTimeMonth = null;
    target.mTipsMonth = null;

    // Detaching the listeners drops the reference each one holds to the fragment.
    cancelLostView.setOnClickListener(null);
    cancelLostView = null;
    guideMonthView.setOnClickListener(null);
    guideMonthView = null;
  }
}
