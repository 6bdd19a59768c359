/*
 * Handles the SMS-code login step for a phone number passed in the "data" argument. onCreate
 * either requests a code at once or, when CountdownStore still reports time left for this number,
 * resumes the resend countdown. sendCode, startCountdown and the status click all drive mStatus,
 * which is enabled only when a new code may be requested. submitCode logs in with the entered
 * code, chains into a user-info request using the returned token, and on success stores both
 * through App.login and goes to the home tab. errorMessage carries a server message from inside
 * that chain to its error handler.
 */
package com.evsanix.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.ApiUrls;
import com.evsanix.R;
import com.evsanix.TabNavigator;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.evsanix.api.UserApi;
import com.evsanix.bean.Token;
import com.evsanix.view.PhoneEditText;
import com.evsanix.view.VerificationCodeEditText;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.utils.DensityUtils;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyFragment extends BaseFragment {

    @BindView(R.id.finish)
    ImageView mFinish;
    @BindView(R.id.phone)
    PhoneEditText mPhoneText;
    @BindView(R.id.verification)
    VerificationCodeEditText mVerification;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.protocol)
    TextView mProtocol;

    /**
     * Token from the login response, kept in a field because the user-info request and App.login
     * use it after the chain has moved on.
     */
    private Token token;
    private String phoneNumber;
    /**
     * Set only when the login response is unsuccessful. The error handler shows it instead of the
     * generic failure text and then clears it, so a later network error is not reported with a
     * stale server message.
     */
    private String errorMessage;

    @Override
    protected String getPageName() {
        return "输入验证码";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_verfify, container, false);
    }

    @OnClick({R.id.finish, R.id.protocol, R.id.status, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                mActivity.onBackPressed();
                break;
            // Disabled before sending so repeated taps cannot request several codes. sendCode
            // re-enables it on failure; otherwise the countdown does.
            case R.id.status:
                mStatus.setEnabled(false);
                DensityUtils.hideKeyboard(mActivity, mVerification);
                sendCode();
                break;
            case R.id.submit:
                submitCode();
                break;
            case R.id.protocol:
                Bundle bundle = new Bundle();
                bundle.putString("title", "示例应用用户协议");
                bundle.putString("url", ApiUrls.userProtocolUrl);
                Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
                break;
        }
    }

    private void submitCode() {
        DensityUtils.hideKeyboard(mActivity, mVerification);
        mSubmit.setEnabled(false);
        final DialogPlus dialog = ContentDialog.create(mActivity).show().getDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phoneNumber);
        params.put("nationalCode", "86");
        params.put("code", mVerification.getText().toString());
        UserApi service = ApiClient.create(UserApi.class);
        // A failed login throws inside flatMap, so the chain jumps straight to the error handler
        // and skips the user-info request.
        service.loginSms(new JsonRequestBody(params)).compose(bindUntilEvent(FragmentEvent.DESTROY)).flatMap(res -> {
            if (res.isSuccess()) {
                token = res.getData();
                return service.getUserInfo(token.getToken());
            } else {
                errorMessage = res.getMessage();
                throw new RuntimeException(res.getMessage());
            }
        }).compose(HttpHelper.responseTransformer()).subscribeOn(Schedulers.io()).compose(RxTransformers.bindToLifecycle(getLifecycleProvider())).subscribe(res -> {
            dialog.dismiss();
            if (res.isSuccess()) {
                App.login(token.getToken(), res.getData());
                TabNavigator.switchTab(mActivity, "tab_home");
            } else {
                mSubmit.setEnabled(true);
                ToastUtils.show(res.getMessage());
            }
            // Runs after either outcome of the user-info response. It stores its data in App only
            // when the response succeeds with non-null data, and its errors are only logged.
            ApiClient.create(NotifyService.class).getUserInfo(new JsonRequestBody(new HashMap<String, Object>() {{
                put("rubbish", "rubbish");
            }})).subscribeOn(Schedulers.io()).subscribe(response -> {
                if (response.isSuccess()) {
                    Object data = response.getData();
                    if (data != null) {
                        App.setUserInfo(response.getData());
                    }
                }
            }, Logger::error);
        }, e -> {
            dialog.dismiss();
            mSubmit.setEnabled(true);
            if (errorMessage != null) {
                ToastUtils.show(errorMessage);
                errorMessage = null;
            } else {
                ToastUtils.show("登录失败");
            }
            Logger.error(e);
        });
    }

    private void sendCode() {
        final DialogPlus dialog = ContentDialog.create(mActivity).show().getDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phoneNumber);
        params.put("nationalCode", "86");
        params.put("type", "1");

        UserApi service = ApiClient.create(UserApi.class);
        service.requestSmsCaptcha(new JsonRequestBody(params)).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io()).compose(HttpHelper.responseTransformer()).compose(RxTransformers.bindToLifecycle(getLifecycleProvider())).subscribe(res -> {
            dialog.dismiss();
            if (res.isSuccess()) {
                // Records the send for this phone under the login tag. onCreate reads this record
                // to resume the countdown rather than send again when the page is reopened.
                CountdownStore.start("tag_login", phoneNumber);
                mVerification.requestFocus();
                DensityUtils.showKeyboard(mActivity, mVerification);
                ToastUtils.show("验证码已发送");
                // Another code can be requested after 60 seconds.
                startCountdown(60);
            } else {
                ToastUtils.show(res.getMessage());
                mStatus.setEnabled(true);
                mStatus.setText("重新发送");
            }
        }, e -> {
            dialog.dismiss();
            ToastUtils.showError();
            mStatus.setEnabled(true);
            mStatus.setText("重新发送");
        });
    }

    private void startCountdown(final int countdown) {
        // Each tick n, starting at tick 0, maps to countdown minus n, and takeUntil passes the
        // value that reaches 0 before completing. For a countdown of 3 the label shows 3, 2, 1 and
        // 0 seconds, then the completion handler re-enables mStatus with the resend text.
        Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop().compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(AndroidSchedulers.mainThread()).map(aLong -> countdown - aLong.intValue()).takeUntil(aInt -> aInt <= 0).compose(RxTransformers.bindToLifecycle(getLifecycleProvider())).subscribe(integer -> {
            mStatus.setEnabled(false);
            mStatus.setText(String.format(Locale.getDefault(), "%ds 重新发送", integer));
        }, e -> {
            mStatus.setEnabled(true);
            mStatus.setText("重新发送");
        }, () -> {
            mStatus.setEnabled(true);
            mStatus.setText("重新发送");
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        phoneNumber = getArguments().getString("data");

        // A result of 0 means no countdown is running for this number, so a code is sent right
        // away.
        int countdown = CountdownStore.getRemaining("tag_login", phoneNumber);

        if (countdown == 0) {
            sendCode();
        } else {
            startCountdown(countdown);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        mPhoneText.setText(phoneNumber);
        // Submit starts disabled. Status stays disabled until the countdown finishes or a send
        // fails.
        mSubmit.setEnabled(false);
        mStatus.setEnabled(false);
        mStatus.setText("重新发送");
        mVerification.setOnVerificationCodeChangedListener(new CodeFilledListener(this));
    }

    @Override
    public boolean onBackPressed() {
        // While mPhoneText is enabled, normal back handling applies. Otherwise a confirmation
        // dialog appears and returning true consumes the back press; confirming finishes the whole
        // activity rather than popping this page.
        if (mPhoneText.isEnabled()) {
            return super.onBackPressed();
        } else {
            CenterDialog.create(getContext(), "确定退出", "正在获取验证码,确定退出?", "取消", (d, w) -> d.dismiss(), "确定", (d, w) -> {
                d.dismiss();
                mActivity.finish();
            }).show();
            return true;
        }
    }
}
