/*
 * Shows the details of one charging card, which arrives in the fragment arguments under "card". It
 * picks one of two panels by card type: type 2 goes to the monthly-card panel, and every other
 * type goes to the stored-value panel. onViewCreated and setCard both send the card through that
 * same type check, and each bind method sets text, visibility and selected state from the card's
 * status code. The cancel-freeze button opens a confirmation dialog whose confirm button calls
 * cancelLoss. That sends the card number with status 10001 to reportLoss; on success it marks the
 * card activated locally, sets RESULT_OK on the activity and hands the card to a parent
 * CardManagerFragment.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.bean.ChargingCard;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CardInfoFragment extends BaseFragment {
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.shadow)
    View mShadow;
    @BindView(R.id.stored_card_info_layout)
    View mStoredCardLayout;
    @BindView(R.id.cancel_lost)
    View mCancelLost;
    @BindView(R.id.card_number)
    TextView mCardNumber;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.spot_name)
    TextView mSpotName;
    @BindView(R.id.month_card_layout)
    View mMonthCardLayout;
    @BindView(R.id.card_number_month)
    TextView mCardNumberMonth;
    @BindView(R.id.status_month)
    TextView mStatusMonth;
    @BindView(R.id.phone_month)
    TextView mPhoneMonth;
    @BindView(R.id.spot_name_month)
    TextView mSpotNameMonth;
    @BindView(R.id.effectTime_month)
    TextView mEffectTimeMonth;
    @BindView(R.id.tips_month)
    TextView mTipsMonth;

    /**
     * The card being shown. onCreate restores it from the arguments, and setCard replaces it and
     * also writes it back to the arguments.
     */
    private ChargingCard card;


    @Override
    protected String getPageName() {
        return "卡片信息";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // Without arguments, or without the "card" key, the field stays null until setCard is
        // called.
        if (getArguments() != null && getArguments().containsKey("card")) {
            card = (ChargingCard) getArguments().getSerializable("card");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_card_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding happens here because both bind methods return at once while isViewCreated() is
        // false.
        super.onViewCreated(view, savedInstanceState);
        // 类型 2 为月租卡
        if (card.getType() == 2) {
            bindMonthCard(card);
        } else {
            bindStoredCard(card);
        }
    }

    @OnClick({R.id.cancel_lost, R.id.guide_month})
    public void onViewClicked(View view) {
        // One handler serves every forwarded click and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.cancel_lost:
                // The first button only closes the dialog; the second closes it and then starts
                // cancelLoss with this card's number.
                CenterDialog.create(getContext(), "提示", "是否取消冻结？", "取消", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "取消冻结", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        cancelLoss(card.getCardNo());
                    }
                }).show();
                break;
            case R.id.guide_month:
                DialogHelper.showMonthCardGuide(this);
                break;
            // The station list is shown only when the card reports at least one site.
            case R.id.spot_name:
                if (card.getSiteNum() > 0) {
                    DialogHelper.showCardStationTips(this, card.getAvailableStations());
                }
                break;
        }
    }

    /**
     * 储值卡
     */
    private void bindStoredCard(ChargingCard card) {
        // Nothing is done until the view exists, since every field written below is a bound view.
        if (!isViewCreated()) {
            return;
        }

        // This panel is shown and the monthly one hidden before the null check, so the right panel
        // is visible even for a null card.
        mStoredCardLayout.setVisibility(View.VISIBLE);
        mMonthCardLayout.setVisibility(View.GONE);
        // A null card gives an empty placeholder: no cancel-freeze button, and dashes for phone
        // and balance.
        if (card == null) {
            mCancelLost.setVisibility(View.GONE);

            mStoredCardLayout.setSelected(false);
            mStatus.setSelected(false);
            mCardNumber.setText("");
            mSpotName.setText("");
            mPhone.setText("手机: -");
            mBalance.setText("¥-");
            mStatus.setText("");
        } else {
            // status holds the label for the matched case and is written to mStatus after the
            // switch, replacing the text that case set. A code matched by no case leaves status
            // empty, which clears the label while the other views keep their earlier contents.
            String status = "";
            switch (card.getCardStatus()) {
                case 10000:
                    // 未激活
                    status = "未激活";
                    mCancelLost.setVisibility(View.GONE);
                    // The balance is hidden for an unactivated card; the activated and frozen
                    // cases make it visible again.
                    mBalance.setVisibility(View.GONE);
                    mCardNumber.setText(card.getCardNo());
                    bindSpotName(card, mSpotName);
                    mPhone.setText("");
                    mBalance.setText("¥-");
                    mStatus.setText("未激活");
                    // setSelected toggles the selected drawable state that state-list resources on
                    // these views respond to.
                    mStoredCardLayout.setSelected(true);
                    mStatus.setSelected(false);
                    mSpotName.setVisibility(View.VISIBLE);

                    // 未激活时使用白色背景并隐藏阴影
                    mRoot.setBackgroundColor(0xffffffff);
                    mShadow.setVisibility(View.GONE);

                    // The cast requires the panel's parent to be a FrameLayout, and the margin is
                    // changed on the existing params object. No other case restores the white
                    // background, the hidden shadow or the zero margin.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mStoredCardLayout.getLayoutParams();
                    lp.bottomMargin = 0;
                    break;
                case 10001:
                    // 已激活
                    status = "已激活";
                    mCancelLost.setVisibility(View.GONE);
                    mBalance.setVisibility(View.VISIBLE);
                    mCardNumber.setText(card.getCardNo());
                    bindSpotName(card, mSpotName);
                    mPhone.setText(String.format("手机号: %s", card.getEncryptMobile()));
                    mBalance.setText(String.format("¥%s", FormatUtils.formatPrice(card.getBalance())));
                    mStatus.setText("已激活");
                    mStoredCardLayout.setSelected(true);
                    mStatus.setSelected(true);
                    mSpotName.setVisibility(View.VISIBLE);
                    break;
                case 10002:
                    // 已冻结
                    status = "已冻结";
                    // This reads the field, not the parameter; both callers pass the field, so
                    // they are the same object. The cancel-freeze button appears only when
                    // isLoginUser() is true.
                    if (this.card.isLoginUser()) {
                        mCancelLost.setVisibility(View.VISIBLE);
                    } else {
                        mCancelLost.setVisibility(View.GONE);
                    }

                    mBalance.setVisibility(View.VISIBLE);
                    mCardNumber.setText(card.getCardNo());
                    bindSpotName(card, mSpotName);
                    mPhone.setText(String.format("手机号: %s", card.getEncryptMobile()));
                    mBalance.setText(String.format("¥%s", FormatUtils.formatPrice(card.getBalance())));
                    mStatus.setText("已冻结");
                    mStoredCardLayout.setSelected(false);
                    mStatus.setSelected(false);
                    mSpotName.setVisibility(View.VISIBLE);
                    break;
                case 10005:
                    // 已失效
                    status = "已失效";
                    // An invalid card shows its number but dashes for phone and balance, and uses
                    // INVISIBLE for the site name so it still takes up its space in the layout.
                    mCancelLost.setVisibility(View.GONE);
                    mBalance.setVisibility(View.VISIBLE);
                    mCardNumber.setText(card.getCardNo());
                    mSpotName.setText("");
                    mPhone.setText("手机: -");
                    mBalance.setText("¥-");
                    mStatus.setText("已失效");
                    mStoredCardLayout.setSelected(false);
                    mStatus.setSelected(false);
                    mSpotName.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            mStatus.setText(status);
        }
    }

    private void bindSpotName(ChargingCard card, TextView tv) {
        // A type 3 card has its site view underlined, showing the count, and opening the station
        // list on tap; for example, a site count of 4 gives "4个站点可用".
        if (card.getType() == 3) {
            // setFlags replaces the whole flag set, so anti-aliasing is passed explicitly and the
            // other branch's call removes the underline.
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv.setText(String.format("%s个站点可用", card.getSiteNum()));
            tv.setOnClickListener(v -> DialogHelper.showAreaCardStations(getActivity(), card.getAvailableStations()));
        } else {
            tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tv.setText(card.getSiteName());
            // The listener is cleared because the same TextView may have been bound to a type 3
            // card before.
            tv.setOnClickListener(null);
        }
    }

    /**
     * 月租卡
     */
    private void bindMonthCard(ChargingCard card) {
        if (!isViewCreated()) {
            return;
        }

        mStoredCardLayout.setVisibility(View.GONE);
        mMonthCardLayout.setVisibility(View.VISIBLE);
        // A null card blanks every monthly text field; the tips view keeps whatever visibility it
        // had.
        if (card == null) {
            mMonthCardLayout.setSelected(false);
            mStatusMonth.setSelected(false);
            mCardNumberMonth.setText("");
            mSpotNameMonth.setText("");
            mEffectTimeMonth.setText("");
            mPhoneMonth.setText("");
            mStatusMonth.setText("");
        } else {

            switch (card.getCardStatus()) {
                case 10000:
                    // 未激活
                    mCardNumberMonth.setText(card.getCardNo());
                    mSpotNameMonth.setText(card.getSiteName());
                    mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                    mPhoneMonth.setText("");
                    mStatusMonth.setText("未激活");
                    mMonthCardLayout.setSelected(true);
                    mStatusMonth.setSelected(false);
                    mTipsMonth.setVisibility(View.GONE);
                    mStatusMonth.setVisibility(View.VISIBLE);
                    mPhoneMonth.setVisibility(View.GONE);
                    // An unactivated monthly card shows only its number, site and status; phone,
                    // expiry and tips are hidden.
                    mEffectTimeMonth.setVisibility(View.GONE);

                    // 未激活时使用白色背景并隐藏阴影
                    mRoot.setBackgroundColor(0xffffffff);
                    mShadow.setVisibility(View.GONE);

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMonthCardLayout.getLayoutParams();
                    lp.bottomMargin = 0;
                    break;
                case 10001:
                    // With effectTime at or below 0 the expiry view is hidden, and a positive
                    // value shows it; the two branches differ only in that visibility.
                    if (card.getEffectTime() <= 0) {
                        // 已激活
                        mCardNumberMonth.setText(card.getCardNo());
                        mSpotNameMonth.setText(card.getSiteName());
                        mPhoneMonth.setText("手机: " + card.getEncryptMobile());
                        mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                        mStatus.setText("已激活");
                        mMonthCardLayout.setSelected(true);
                        mStatusMonth.setSelected(true);
                        mTipsMonth.setVisibility(View.GONE);
                        mStatusMonth.setVisibility(View.GONE);
                        mPhoneMonth.setVisibility(View.VISIBLE);
                        mEffectTimeMonth.setVisibility(View.GONE);
                    } else {
                        // 已激活
                        mCardNumberMonth.setText(card.getCardNo());
                        mSpotNameMonth.setText(card.getSiteName());
                        mPhoneMonth.setText("手机: " + card.getEncryptMobile());
                        mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                        mStatus.setText("已激活");
                        mMonthCardLayout.setSelected(true);
                        mStatusMonth.setSelected(true);
                        mTipsMonth.setVisibility(View.GONE);
                        mStatusMonth.setVisibility(View.GONE);
                        mPhoneMonth.setVisibility(View.VISIBLE);
                        mEffectTimeMonth.setVisibility(View.VISIBLE);
                    }

                    // This runs after the branches above and overrides them. When the expiry lies
                    // in the future by the device clock and getEffectTimesNum() is 0, the panel is
                    // deselected and the tips view is shown. Example: an effectTime one day ahead
                    // with a count of 0 shows the tips, while a count of 1, or an effectTime
                    // already past, leaves the earlier branch's state in place.
                    if (card.getEffectTime() > new Date().getTime() && card.getEffectTimesNum() == 0) {
                        // 已激活
                        mCardNumberMonth.setText(card.getCardNo());
                        mSpotNameMonth.setText(card.getSiteName());
                        mPhoneMonth.setText("手机: " + card.getEncryptMobile());
                        mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                        mStatus.setText("已激活");
                        mMonthCardLayout.setSelected(false);
                        mStatusMonth.setSelected(false);
                        mTipsMonth.setVisibility(View.VISIBLE);
                        mStatusMonth.setVisibility(View.GONE);
                        mPhoneMonth.setVisibility(View.VISIBLE);
                        mEffectTimeMonth.setVisibility(View.VISIBLE);
                    }

                    break;
                case 10006:
                    // 已过期
                    mCardNumberMonth.setText(card.getCardNo());
                    mSpotNameMonth.setText(card.getSiteName());
                    mPhoneMonth.setText("手机: " + card.getEncryptMobile());
                    mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                    mStatusMonth.setText("已过期");
                    mMonthCardLayout.setSelected(false);
                    mStatusMonth.setSelected(false);
                    mStatusMonth.setVisibility(View.VISIBLE);
                    mTipsMonth.setVisibility(View.GONE);
                    mPhoneMonth.setVisibility(View.VISIBLE);
                    mEffectTimeMonth.setVisibility(View.GONE);
                    break;
                // Every code not matched above, including 10002, is shown as frozen, with phone,
                // expiry and tips hidden.
                default:
                    // 已冻结
                    mCardNumberMonth.setText(card.getCardNo());
                    mSpotNameMonth.setText(card.getSiteName());
                    mPhoneMonth.setText("手机: " + card.getEncryptMobile());
                    mEffectTimeMonth.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
                    mStatusMonth.setText("已冻结");
                    mMonthCardLayout.setSelected(false);
                    mStatusMonth.setSelected(false);
                    mStatusMonth.setVisibility(View.VISIBLE);
                    mTipsMonth.setVisibility(View.GONE);
                    mPhoneMonth.setVisibility(View.GONE);
                    mEffectTimeMonth.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Rebinds at once when the view exists, then saves the card into the arguments so that
     * onCreate reads the new card if the fragment is recreated.
     */
    public void setCard(ChargingCard card) {
        this.card = card;
        if (this.card.getType() == 2) {
            bindMonthCard(this.card);
        } else {
            bindStoredCard(this.card);
        }

        getArguments().putSerializable("card", card);
    }

    private void cancelLoss(String cardNo) {
        // The loading dialog is kept so that both the success and the error callbacks can dismiss
        // it.
        final DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        Map params = new HashMap();
        params.put("cardNo", cardNo);
        // "10001" is the activated code that the bind methods switch on, and the success callback
        // sets that same status locally.
        params.put("status", "10001");
        // The request is tied to the fragment lifecycle and stopped at DESTROY, and its
        // subscription runs on the io scheduler.
        ApiClient.create(ChargingCardApi.class)
                .reportLoss(new JsonRequestBody(params))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse>() {

                    @Override
                    public void call(ApiResponse response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            ToastUtils.show("取消挂失成功");
                            getActivity().setResult(Activity.RESULT_OK);
                            // Only the local object changes here; this callback does not rebind
                            // this fragment's views, and the parent's setCard receives the updated
                            // card.
                            card.setCardStatus(10001);
                            if (getParentFragment() != null && getParentFragment() instanceof CardManagerFragment) {
                                // 通知卡片绑定信息
                                ((CardManagerFragment) getParentFragment()).setCard(card);
                            }
                        } else {
                            // A failed response shows the server's message instead of a generic
                            // error.
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors on the stream close the dialog, show a generic error toast and
                        // log the throwable.
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(throwable);
                    }
                });
    }
}
