/*
 * Registers or logs in a user by phone number and SMS code. A valid 11-digit number enables the
 * code button, which sends the code request and starts a 60-second countdown that locks the phone
 * field. A 6-digit code enables submit, which logs in with the code, then uses the returned token
 * to fetch the user info, passes both to App.login and finishes the activity with RESULT_OK. The
 * failure handlers of the code request cancel the countdown through timerSubscription.
 * errorMessage carries a server message from the login step to the error handler, and token
 * carries the token to the success handler. onBackPressed treats a disabled phone field as a sign
 * that the countdown is running.
 */
package com.evsanix.ui.login;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.ApiUrls;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.UserApi;
import com.evsanix.bean.Token;
import com.evsanix.bean.User;
import com.evsanix.ui.browse.BrowseFragment;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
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

/**
 * 手机注册
 */

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.phone_del)
    ImageView mPhoneDel;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.protocol)
    TextView mProtocol;
    @BindView(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @BindView(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @BindView(R.id.verification_code)
    TextView mVerificationCode;
    @BindView(R.id.verification_layout)
    RelativeLayout mVerificationLayout;

    /**
     * Set by startCountdown. The code request's failure handlers unsubscribe it so the button can
     * be used again at once, and unsubscribing also skips the countdown's completion action.
     */
    private Subscription timerSubscription;
    /**
     * Set only when the login step fails. The error handler shows it and then clears it, so a
     * later failure with no server message falls back to the generic text.
     */
    private String errorMessage;
    /**
     * Saved by the login step so the later success handler can pass it to App.login together with
     * the user info.
     */
    private Token token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
    }

    @Override
    protected String getPageName() {
        return "手机注册";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());

        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Both buttons start disabled. The text watchers below enable them.
        mSubmit.setEnabled(false);
        mVerificationCode.setEnabled(false);

        ToolbarHelper.bindDeleteButton(mPhone, mPhoneDel);
        // The code button is enabled only at exactly 11 characters, so 10 or 12 digits keep it
        // off. Clearing the number disables submit, but typing a number never enables it.
        RxTextView.textChanges(mPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                String phone = s.toString();
                mVerificationCode.setEnabled(phone.length() == 11);
                if (TextUtils.isEmpty(phone)) {
                    mSubmit.setEnabled(false);
                }
            }
        });

        ToolbarHelper.bindDeleteButton(mUserVerificationCodeEdit, mVerificationCodeDel);
        RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                String code = s.toString();
                // For example, "12345" keeps submit disabled and "123456" enables it. This checks
                // the untrimmed length, while submitRegistration checks the trimmed one.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            }
        });

        // setFlags replaces every paint flag with just underline and anti-aliasing, which
        // underlines the protocol link.
        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    @OnClick({R.id.submit, R.id.verification_code, R.id.protocol})
    public void onClick(View view) {
        // One handler serves all three views bound in RegisterFragment_ViewBinding, and the view
        // id decides which action runs.
        switch (view.getId()) {
            case R.id.submit:
                submitRegistration();
                break;
            case R.id.verification_code:
                sendVerificationCode();
                break;
            case R.id.protocol:
                Bundle bundle = new Bundle();
                bundle.putString("title", "共享充电用户协议");
                bundle.putString("url", ApiUrls.userProtocolUrl);
                Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
                break;
        }
    }

    private void sendVerificationCode() {
        // PhoneUtils decides if the number is valid, which can be stricter than the 11-character
        // check that enabled the button.
        if (!PhoneUtils.isPhoneNumber(mPhone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // The phone field is locked and the countdown started before the request goes out, so the
        // button stays disabled while the request runs and the sent number cannot change.
        mPhone.setEnabled(false);
        startCountdown(60);
        Map<String, String> maps = new HashMap<>();
        maps.put("phoneNum", mPhone.getText().toString());
        maps.put("nationalCode", "86");
        maps.put("type", "1");
        // The subscription ends when the fragment is destroyed or its lifecycle ends, so the
        // handlers below do not touch views after that.
        ApiClient.create(UserApi.class).requestSmsCaptcha(new JsonRequestBody(maps)).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io())
                .compose(HttpHelper.responseTransformer()).compose(RxTransformers.bindToLifecycle(getLifecycleProvider())).subscribe(new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                // On success the countdown keeps running and only the code field is enabled. The
                // phone field stays locked until the countdown completes.
                if (response.isSuccess()) {
                    ToastUtils.show("短信发送成功");
                    mUserVerificationCodeEdit.setEnabled(true);
                } else {
                    // A rejected request restores the button label, the phone field and its delete
                    // icon, locks the code field and stops the timer; otherwise the next tick
                    // would disable the button again.
                    mVerificationCode.setEnabled(true);
                    mVerificationCode.setText("获取验证码");
                    ToastUtils.show(response.getMessage());
                    mPhoneDel.setVisibility(View.VISIBLE);
                    mPhone.setEnabled(true);
                    mUserVerificationCodeEdit.setEnabled(false);
                    if (timerSubscription != null && !timerSubscription.isUnsubscribed())
                        timerSubscription.unsubscribe();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed call (as opposed to a rejected response) restores the button and phone
                // field and stops the timer, but leaves the code field and delete icon unchanged.
                mVerificationCode.setEnabled(true);
                mVerificationCode.setText("获取验证码");
                mPhone.setEnabled(true);
                ToastUtils.show("获取验证码失败");
                Logger.error(throwable);
                if (timerSubscription != null && !timerSubscription.isUnsubscribed())
                    timerSubscription.unsubscribe();
            }
        });
    }

    private void submitRegistration() {
        if (!PhoneUtils.isPhoneNumber(mPhone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        String code = mUserVerificationCodeEdit.getText().toString().trim();
        // The code is trimmed, so " 12345" enables submit through the watcher (six characters) but
        // fails here with five.
        if (code.length() != 6) {
            ToastUtils.show("验证码错误");
            return;
        }

        // Shown before the request; both result handlers call dialog.dismiss() on it.
        final DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();

        Map<String, String> maps = new HashMap<>();
        maps.put("phoneNum", mPhone.getText().toString());
        maps.put("nationalCode", "86");
        maps.put("code", code);
        // Log in with the SMS code, then load the user info with the returned token
        ApiClient.create(UserApi.class).loginSms(new JsonRequestBody(maps)).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .flatMap(new Func1<ApiResponse<Token>, Observable<ApiResponse<User>>>() {
                    @Override
                    public Observable<ApiResponse<User>> call(ApiResponse<Token> response) {
                        // A failed login throws, which skips getUserInfo and sends the chain to
                        // the error handler with errorMessage already set.
                        if (response.isSuccess()) {
                            token = response.getData();
                            return ApiClient.create(UserApi.class).getUserInfo(token.getToken());
                        } else {
                            errorMessage = response.getMessage();
                            throw new RuntimeException(response.getMessage());
                        }
                    }
                })
                .compose(HttpHelper.responseTransformer()).subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<User>>() {
                    @Override
                    public void call(ApiResponse<User> response) {
                        // The loading dialog is closed first on both outcomes.
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // token is the value the flatMap step stored before this response
                            // arrived.
                            App.login(token.getToken(), response.getData());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // A non-null errorMessage means the login step failed. Any other error,
                        // such as a network failure, shows the generic text.
                        if (errorMessage != null) {
                            ToastUtils.show(errorMessage);
                            errorMessage = null;
                        } else {
                            ToastUtils.show("登录失败");
                        }
                        Logger.error(throwable);
                    }
                });
    }

    // Counts down from the given number of seconds on the verification code button
    private void startCountdown(final int second) {
        // interval starts with no delay, so the first tick comes at once with index 0. map turns
        // index n into second - n, and take(second + 1) stops after the value 0. For 60 that is 61
        // ticks, 60 down to 0, over 60 seconds. Then the completion action runs.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return second - aLong.intValue();
                    }
                })
                .take(second + 1)
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer s) {
                        // Each tick keeps the phone field and the code button disabled while the
                        // label shows the remaining seconds.
                        mPhone.setEnabled(false);
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", s));
                    }
                }, HttpHelper.errorHandler(), new Action0() {
                    @Override
                    public void call() {
                        mPhone.setEnabled(true);
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // While the phone field is locked a code request is running, so ask before leaving
        if (!mPhone.isEnabled()) {
            CenterDialog.create(getContext(), "确定退出", "正在获取验证码,确定退出?", "取消", new DialogCallbacks.ButtonCallback() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new DialogCallbacks.ButtonCallback() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    // Confirming finishes the activity without setting a result, and returning
                    // true stops the base class from also handling Back.
                    getActivity().finish();
                }
            }).show();
            return true;
        }
        return super.onBackPressed();
    }
}
