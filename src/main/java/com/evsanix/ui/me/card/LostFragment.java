/*
 * Screen for reporting a charging card lost and for choosing a replacement card. The card comes
 * from the "card" argument or from setCard, and updateViewByStatus uses its status to show one of
 * three panels: tips, verification or result. Reporting a loss runs in order: the user requests an
 * SMS code, which starts a countdown on the code button, types a six-character code, confirms in a
 * dialog, and then submitLost posts the loss and informs a parent CardManagerFragment. A
 * replacement card number comes from an activity result or a typed code, is checked by queryCard,
 * and is passed to the same parent.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.DialogHelper;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.UserApi;
import com.evsanix.bean.ChargingCard;
import com.evsanix.ui.PlugDetailFragment;
import com.evsanix.ui.SocketDetailFragment;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.obvezo.utils.PhoneUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LostFragment extends BaseFragment {

    @BindView(R.id.lost)
    TextView mLost;

    @BindView(R.id.phone)
    EditText mPhone;

    @BindView(R.id.phone_del)
    ImageView mPhoneDel;

    @BindView(R.id.phone_layout)
    RelativeLayout mPhoneLayout;

    @BindView(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;

    @BindView(R.id.verification_code_del)
    ImageView mVerificationCodeDel;

    @BindView(R.id.verification_code)
    TextView mVerificationCode;

    @BindView(R.id.verification_layout)
    RelativeLayout mVerificationLayout;

    @BindView(R.id.submit)
    TextView mSubmit;

    /**
     * mTips, mVerify and mLostResult are alternative panels, and every place that changes them
     * leaves exactly one visible.
     */
    @BindView(R.id.tips)
    LinearLayout mTips;

    @BindView(R.id.verify)
    LinearLayout mVerify;

    @BindView(R.id.lost_result)
    LinearLayout mLostResult;

    /**
     * Shown only for a frozen card whose isLoginUser is true, and hidden for an invalid card.
     */
    @BindView(R.id.ower_layout)
    View mOwerLayout;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.hint)
    TextView mHint;

    @BindView(R.id.input_code)
    TextView mInputCode;

    /**
     * Holds the running countdown so that a failed SMS request can stop it before later ticks
     * overwrite the reset button text.
     */
    private Subscription countdownSubscription;
    /**
     * The card being reported. It stays null if the arguments lack "card" and setCard is never
     * called, and in that case showLostConfirm refuses to submit.
     */
    private ChargingCard card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());

        // Reading from the arguments lets a recreated fragment recover the card that setCard wrote
        // there.
        if (getArguments() != null && getArguments().containsKey("card")) {
            card = (ChargingCard) getArguments().getSerializable("card");
        }
    }

    @Override
    protected String getPageName() {
        return "挂失";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.content_lost, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Submit starts disabled, and the text watcher below enables it only at exactly six
        // characters.
        mSubmit.setEnabled(false);

        // The phone field is filled with the current user's number and locked, so the SMS request
        // uses the account's number.
        mPhone.setText(App.currentUser().getPhone());
        mPhone.setEnabled(false);

        ToolbarHelper.bindDeleteButton(mUserVerificationCodeEdit, mVerificationCodeDel);

        // RxTextView emits the current text when subscribed and again on each edit, so the submit
        // state tracks the field from the start. For example, a 6-character value enables submit,
        // while 5 or 7 characters disables it.
        RxTextView.textChanges(mUserVerificationCodeEdit)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String s = charSequence.toString();
                        if (!TextUtils.isEmpty(s) && s.length() == 6) {
                            mSubmit.setEnabled(true);
                        } else {
                            mSubmit.setEnabled(false);
                        }
                    }
                });

        // setFlags replaces all of the paint's flags, so anti-aliasing is listed alongside
        // underline to keep it.
        mInputCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Applies the card's status now that the views exist; isViewCreated skips any earlier call
        // made from setCard.
        updateViewByStatus(card);
    }

    @OnClick({R.id.scan, R.id.verification_code, R.id.submit, R.id.lost, R.id.input_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.scan:
            requestCamera();
            break;
        case R.id.input_code:
            // The callback treats the clicked view as the dialog's EditText, and it ignores an
            // entry that is blank or only whitespace.
            DialogHelper.showCardCodeInputDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = ((EditText) v).getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) queryCard(code);
                }
            });
            break;
        case R.id.verification_code:
            sendVerificationCode();
            break;
        case R.id.lost:
            // Tapping report switches from the tips panel to the verification panel.
            mTips.setVisibility(View.GONE);
            mVerify.setVisibility(View.VISIBLE);
            mLostResult.setVisibility(View.GONE);
            break;
        case R.id.submit:
            showLostConfirm();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, before data is read.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
        case 1001:
            String result = data.getStringExtra("cardNO");
            String type = data.getStringExtra("cardNOType");
            // Types are routed by substring in order, so a type containing several markers takes
            // the first matching branch; for example, "/CN/" is checked before "/CARD/". A type
            // matching no branch does nothing.
            if (type.contains("/CN/") || type.contains("/ALICN/")) {
                SocketDetailFragment.openSocketDetail(this, result);
            } else if (type.contains("/CP/") ||
                    type.contains("/ALICP/") ||
                    type.contains("/X5/") ||
                    type.contains("/X5S/")) {
                PlugDetailFragment.launch(this, result);
                // Only the plug branch finishes this activity, and it reports RESULT_OK to the
                // caller first.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (type.contains("/CARD/") ||
                    type.contains("/ALICARD/")) {
                queryCard(result);
            }
            break;
        }
    }

    /**
     * Checks a candidate replacement card. It shows a loading dialog, fetches the card's details
     * on the io scheduler, and ties the request to the fragment's lifecycle until destroy.
     */
    private void queryCard(String cardNo) {
        final DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        ApiClient.create(ChargingCardApi.class).getCardDetail(cardNo)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<ChargingCard>>() {
                    @Override
                    public void call(ApiResponse<ChargingCard> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ApiResponse<ChargingCard> response) {
                        // Dismissed first so the loading dialog closes on every outcome.
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // A card is accepted only if its type is not 2 and its status is
                            // exactly 10000. For example, type 1 with status 10001 gets the
                            // rebinding-refused toast.
                            if (response.getData().getType() == 2) {
                                ToastUtils.show("新卡必须与旧卡类型相同");
                            } else if (response.getData().getCardStatus() != 10000) {
                                ToastUtils.show("该卡片不能用于重新绑定");
                            } else if (getParentFragment() != null && getParentFragment() instanceof CardManagerFragment) {
                                CardManagerFragment cardManagerFragment = (CardManagerFragment) getParentFragment();
                                // The parent receives the new card together with the number of the
                                // card being replaced.
                                cardManagerFragment.setCardWithPhone(response.getData(), card.getCardNo());
                            }
                        } else {
                            // A failed response shows its message twice, once in a dialog and once
                            // as a toast.
                            CenterDialog.create(getContext(), "提示", response.getMessage(), null, null,
                                    "我知道了", new DialogCallbacks.ButtonCallback() {
                                        @Override
                                        public void onButtonClick(DialogPlus dialogPlus, View view) {
                                            dialogPlus.dismiss();
                                        }
                                    }).show();
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Errors also close the loading dialog, then show a generic error toast
                        // and are logged.
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(throwable);
                    }
                });
    }

    /**
     * Lets the parent swap the card. It stores the card, refreshes the panels if the view exists,
     * and writes the card back into the arguments so onCreate can restore it; the fragment is
     * expected to have arguments.
     */
    public void setCard(ChargingCard card) {
        this.card = card;
        updateViewByStatus(card);
        getArguments().putSerializable("card", card);
    }

    private void updateViewByStatus(ChargingCard card) {
        // If the view does not exist yet there is nothing to update; onViewCreated calls this
        // again later.
        if (isViewCreated()) {
            // The tips panel is the default, and it stays for a null card or for any status not
            // handled below.
            mTips.setVisibility(View.VISIBLE);
            mVerify.setVisibility(View.GONE);
            mLostResult.setVisibility(View.GONE);

            if (this.card != null) {
                // The switch reads the field, while isLoginUser reads the parameter. Both callers
                // pass the field, so the two refer to the same card.
                switch (this.card.getCardStatus()) {
                // Statuses 10000 and 10001 keep the default tips panel.
                case 10000:
                case 10001:
                    mTips.setVisibility(View.VISIBLE);
                    mVerify.setVisibility(View.GONE);
                    mLostResult.setVisibility(View.GONE);
                    break;
                case 10002:// 冻结
                    mTips.setVisibility(View.GONE);
                    mVerify.setVisibility(View.GONE);
                    mLostResult.setVisibility(View.VISIBLE);
                    mHint.setText("该卡片已冻结");
                    mIcon.setBackgroundResource(R.drawable.ic_freeze);
                    if (card.isLoginUser()) {
                        mOwerLayout.setVisibility(View.VISIBLE);
                    } else {
                        mOwerLayout.setVisibility(View.GONE);
                    }
                    break;
                // An invalid card never shows the owner section, unlike a frozen card.
                case 10005: // 失效
                    mTips.setVisibility(View.GONE);
                    mVerify.setVisibility(View.GONE);
                    mLostResult.setVisibility(View.VISIBLE);
                    mHint.setText("该卡片已失效");
                    mIcon.setBackgroundResource(R.drawable.ic_loss);
                    mOwerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showLostConfirm() {
        // Checked again even though submit is gated on length, because this check trims. For
        // example, " 12345" has six characters and enables submit, but it trims to five and is
        // rejected here.
        if (card == null) {
            ToastUtils.show("充电卡信息加载失败,请刷新页面后再试");
            return;
        }
        final String code = mUserVerificationCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.show("验证码错误");
            return;
        }
        // Nothing is sent until the user confirms. Cancel only closes the dialog, while confirm
        // closes it and then submits the captured code.
        CenterDialog.create(getContext(), "提示", "挂失后该卡片将失效，是否确定？",
                "取消", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "确定挂失", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        submitLost(code);
                    }
                }).show();
    }

    /**
     * Posts the loss report with the card number, status 10002 and the SMS code, while a loading
     * dialog is shown.
     */
    private void submitLost(String code) {
        final DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", card.getCardNo());
        map.put("status", String.valueOf(10002));
        map.put("code", code);
        ApiClient.create(ChargingCardApi.class).reportLoss(new JsonRequestBody(map))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ApiResponse response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            ToastUtils.show("挂失成功");
                            // The local card is set to 10002 to match the report. The result panel
                            // is then shown, and the activity result is set to OK.
                            card.setCardStatus(10002);
                            mTips.setVisibility(View.GONE);
                            mVerify.setVisibility(View.GONE);
                            mLostResult.setVisibility(View.VISIBLE);
                            getActivity().setResult(Activity.RESULT_OK);

                            // The parent receives the same card object, which now carries the
                            // updated status.
                            if (getParentFragment() != null && getParentFragment() instanceof CardManagerFragment) {
                                CardManagerFragment cardManagerFragment = (CardManagerFragment) getParentFragment();
                                cardManagerFragment.setCard(card);
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(throwable);
                    }
                });
    }

    private void sendVerificationCode() {
        // An invalid number stops here, before the countdown starts or any request is sent.
        if (!PhoneUtils.isPhoneNumber(mPhone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
        } else {
            mPhone.setEnabled(false);
            // The countdown starts before the request is sent, so the button is disabled from the
            // first tick instead of after the server replies.
            startCountdown(60);
            Map<String, String> map = new HashMap<>();
            map.put("phoneNum", mPhone.getText().toString());
            // The country code and type are fixed values in every SMS request.
            map.put("nationalCode", "86");
            map.put("type", "11");
            ApiClient.create(UserApi.class).requestSmsCaptcha(new JsonRequestBody(map))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(HttpHelper.responseTransformer())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(new Action1<ApiResponse>() {
                        @Override
                        public void call(ApiResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ApiResponse response) {
                            // On success only the code field is enabled, and the countdown keeps
                            // running until it completes.
                            if (response.isSuccess()) {
                                ToastUtils.show("短信发送成功");
                                mUserVerificationCodeEdit.setEnabled(true);
                            } else {
                                // On a rejected request the button is reset and the countdown
                                // stopped; otherwise its next tick would disable the button again
                                // and overwrite the text.
                                mVerificationCode.setEnabled(true);
                                mVerificationCode.setText("获取验证码");
                                ToastUtils.show(response.getMessage());
                                mPhoneDel.setVisibility(View.VISIBLE);
                                mPhone.setEnabled(false);
                                mUserVerificationCodeEdit.setEnabled(false);
                                if (countdownSubscription != null && !countdownSubscription.isUnsubscribed())
                                    countdownSubscription.unsubscribe();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            // Errors reset the button the same way, with a generic failure toast,
                            // and stop the countdown.
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            ToastUtils.show("获取验证码失败");
                            Logger.error(throwable);
                            if (countdownSubscription != null && !countdownSubscription.isUnsubscribed())
                                countdownSubscription.unsubscribe();
                        }
                    });
        }
    }

    /**
     * Counts down on the code button. interval emits 0, 1, 2 and so on each second, starting
     * immediately; each value is mapped to seconds minus the tick, and take keeps seconds + 1
     * items, so 60 shows 60 down to 0 and then completes.
     */
    private void startCountdown(final int seconds) {
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1() {
                    @Override
                    public Object call(Object aLong) {
                        return remainingSeconds((Long) aLong);
                    }

                    public Integer remainingSeconds(Long aLong) {
                        return seconds - aLong.intValue();
                    }
                })
                .take(seconds + 1)
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        updateCountdownText(integer);
                    }

                    public void updateCountdownText(Integer num) {
                        // Each tick keeps both the phone field and the code button disabled.
                        mPhone.setEnabled(false);
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", num));
                    }
                }, HttpHelper.errorHandler(), new Action0() {
                    @Override
                    public void call() {
                        mPhone.setEnabled(false);
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
    }
}
