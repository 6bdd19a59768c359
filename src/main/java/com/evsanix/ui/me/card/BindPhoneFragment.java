/*
 * Collects a phone number and an SMS code to bind the current charging card to that phone. When an
 * earlier card number has been set through setCardNo, it instead moves the binding from that old
 * card to the current one. Text watchers enable the code button once the phone has 11 characters
 * and the submit button once the code has 6. requestVerificationCode asks for the SMS and starts a
 * 60-second countdown. submitBind sends the bind or rebind request, and on success
 * returnToCardManager reloads the card and hands it to the parent CardManagerFragment. The card
 * must come from the "card" argument or from setCard before submitting, because its number is read
 * there.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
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

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.UserApi;
import com.evsanix.bean.ChargingCard;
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

public class BindPhoneFragment extends BaseFragment {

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
   * When non-null, both the SMS request type and the submit endpoint switch to the rebind path. It
   * is cleared after a successful submit.
   */
  private String cardNo;

  /**
   * Held so the failure paths of the SMS request can stop the countdown before it completes.
   */
  private Subscription countdownSubscription;
  private ChargingCard card;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityHelper.setup(getActivity());

    // The card is read back from the arguments, and setCard writes it there too, so it survives
    // fragment recreation.
    if (getArguments() != null && getArguments().containsKey("card")) {
      card = (ChargingCard) getArguments().getSerializable("card");
    }
  }

  @Override
  protected String getPageName() {
    return "挂失";
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_bind_phone, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both buttons start disabled; only the text watchers below enable them.
    mSubmit.setEnabled(false);
    mVerificationCode.setEnabled(false);

    ToolbarHelper.bindDeleteButton(mPhone, mPhoneDel);
    RxTextView.textChanges(mPhone).subscribe(new Action1<CharSequence>() {
      @Override
      public void call(CharSequence charSequence) {
        String phone = charSequence.toString();
        // Eleven characters is only a length gate for the code button. The real format check is
        // PhoneUtils.isPhoneNumber in requestVerificationCode.
        mVerificationCode.setEnabled(phone.length() == 11);
        // Clearing the phone disables submit even when a 6-character code is present. It stays
        // disabled until the code field itself changes again.
        if (TextUtils.isEmpty(phone)) {
          mSubmit.setEnabled(false);
        }
      }
    });

    ToolbarHelper.bindDeleteButton(mUserVerificationCodeEdit, mVerificationCodeDel);
    RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
      @Override
      public void call(CharSequence charSequence) {
        String code = charSequence.toString();
        // Only the length is checked here: "12345" disables submit and "123456" enables it. Digits
        // are not enforced.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
          mSubmit.setEnabled(false);
        } else {
          mSubmit.setEnabled(true);
        }
      }
    });
  }

  @OnClick({R.id.verification_code, R.id.submit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.verification_code:
        requestVerificationCode();
        break;
      case R.id.submit:
        submitBind();
        break;
    }
  }

  private void submitBind() {
    String phone = mPhone.getText().toString();
    if (!PhoneUtils.isPhoneNumber(phone)) {
      ToastUtils.show("请输入正确的手机号码");
      return;
    }
    // The code is trimmed here but not in the watcher. For example, "12345 " enables submit, but
    // it trims to 5 characters and is rejected with a toast.
    String code = mUserVerificationCodeEdit.getText().toString().trim();
    if (TextUtils.isEmpty(code) || code.length() != 6) {
      ToastUtils.show("验证码错误");
      return;
    }
    // This progress dialog is dismissed in both the success and the error callback.
    DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
    Map<String, String> params = new HashMap<>();
    Observable<ApiResponse> observable;
    // Rebind sends the old number from cardNo and the new one from card, with no phone. The plain
    // bind path sends the phone with national code "86".
    if (cardNo != null) {
      params.put("oldCardNo", cardNo);
      params.put("newCardNo", card.getCardNo());
      params.put("code", code);
      observable = ApiClient.create(ChargingCardApi.class).rebindCard(new JsonRequestBody(params));
    } else {
      params.put("phoneNum", phone);
      params.put("cardNo", card.getCardNo());
      params.put("nationalCode", "86");
      params.put("code", code);
      observable = ApiClient.create(ChargingCardApi.class).bindCard(new JsonRequestBody(params));
    }
    // Binding until DESTROY drops a response that arrives after the fragment is destroyed, so the
    // callbacks never touch released views.
    observable.compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribeOn(Schedulers.io())
      .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
      .subscribe(new Action1<ApiResponse>() {
        @Override
        public void call(ApiResponse apiResponse) {
          dialog.dismiss();
          if (apiResponse.isSuccess()) {
            ToastUtils.show("绑定成功");
            // Cleared so any later request from this fragment takes the plain bind path.
            cardNo = null;
            getActivity().setResult(Activity.RESULT_OK);
            returnToCardManager();
          } else {
            ToastUtils.show(apiResponse.getMessage());
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          dialog.dismiss();
          ToastUtils.showError();
          Logger.error(throwable);
        }
      });
  }

  private void returnToCardManager() {
    // Reloads the card by number. On success, the parent fragment is cast to CardManagerFragment,
    // so this fragment must be hosted inside one.
    CardManagerFragment.loadCard(getActivity(), this, card.getCardNo(), -1, new CardManagerFragment.ResponseCallback() {
      @Override
      public void onSuccess(ApiResponse<ChargingCard> response) {
        if (response.isSuccess()) {
          ((CardManagerFragment) getParentFragment()).setCard(response.getData());
        } else {
          // Choosing "退出" finishes the activity. Choosing "重试" calls returnToCardManager again,
          // with no retry limit.
          CenterDialog.create(getContext(), "提示", "获取卡片信息失败", "退出", new DialogCallbacks.ButtonCallback() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
              dialog.dismiss();
              getActivity().finish();
            }
          }, "重试", new DialogCallbacks.ButtonCallback() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
              dialog.dismiss();
              returnToCardManager();
            }
          }).show();
        }
      }

      @Override
      public void onError(Throwable e) {
        Logger.error(e);
        // A network error shows the same exit/retry choice as a failed response.
        CenterDialog.create(getContext(), "提示", "获取卡片信息失败", "退出", new DialogCallbacks.ButtonCallback() {
          @Override
          public void onButtonClick(DialogPlus dialog, View view) {
            dialog.dismiss();
            getActivity().finish();
          }
        }, "重试", new DialogCallbacks.ButtonCallback() {
          @Override
          public void onButtonClick(DialogPlus dialog, View view) {
            dialog.dismiss();
            returnToCardManager();
          }
        }).show();
      }
    });
  }

  private void requestVerificationCode() {
    String phone = mPhone.getText().toString();
    if (!PhoneUtils.isPhoneNumber(phone)) {
      ToastUtils.show("请输入正确的手机号码");
      return;
    }

    // The phone is locked and the countdown starts before the request, so the number cannot change
    // while the SMS is in flight. Both failure paths below unlock it again.
    mPhone.setEnabled(false);
    startCountdown(60);
    Map<String, String> params = new HashMap<>();
    params.put("phoneNum", mPhone.getText().toString());
    params.put("nationalCode", "86");
    // Uses the same cardNo test as submitBind, so the SMS type matches the endpoint that will
    // later check the code.
    if (cardNo != null) {
      params.put("type", "12");
    } else {
      params.put("type", "10");
    }
    ApiClient.create(UserApi.class).requestSmsCaptcha(new JsonRequestBody(params))
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribeOn(Schedulers.io())
      .compose(HttpHelper.responseTransformer())
      .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
      .subscribe(new Action1<ApiResponse>() {
        @Override
        public void call(ApiResponse response) {
          if (response.isSuccess()) {
            ToastUtils.show("短信发送成功");
            // The code field is enabled only after the server confirms the SMS was sent.
            mUserVerificationCodeEdit.setEnabled(true);
          } else {
            // On a failed response, the code button, phone field and delete icon are restored, and
            // the code field is locked again.
            mVerificationCode.setEnabled(true);
            mVerificationCode.setText("获取验证码");
            ToastUtils.show(response.getMessage());

            mPhoneDel.setVisibility(View.VISIBLE);
            mPhone.setEnabled(true);
            mUserVerificationCodeEdit.setEnabled(false);
            // 取消计时器
            if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
              countdownSubscription.unsubscribe();
            }
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          // Unlike the failed-response branch above, this path leaves the code field and the
          // delete icon as they are.
          mVerificationCode.setEnabled(true);
          mVerificationCode.setText("获取验证码");
          mPhone.setEnabled(true);
          ToastUtils.show("获取验证码失败");
          Logger.error(throwable);
          // 取消计时器
          if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
          }
        }
      });
  }

  private void startCountdown(final int seconds) {
    // interval emits tick 0 at once, and map turns each tick into seconds minus tick. With
    // take(seconds + 1) and seconds = 60, it shows 61 values, from 60 down to 0, and then
    // completes.
    countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribeOn(AndroidSchedulers.mainThread())
      .map(new Func1<Long, Integer>() {
        @Override
        public Integer call(Long tick) {
          return seconds - tick.intValue();
        }
      })
      .take(seconds + 1)
      .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
      .subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer time) {
          // Each tick locks the phone and the button again, so anything re-enabled in between
          // stays locked until the countdown ends.
          mPhone.setEnabled(false);
          mVerificationCode.setEnabled(false);
          mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", time));
        }
      }, HttpHelper.errorHandler(), new Action0() {
        @Override
        public void call() {
          // Completion unlocks the inputs and changes the label to a resend prompt.
          mPhone.setEnabled(true);
          mVerificationCode.setEnabled(true);
          mVerificationCode.setText("重发验证码");
        }
      });
  }

  /**
   * This must be called before requesting a code or submitting, because both read cardNo to choose
   * between bind and rebind.
   */
  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setCard(ChargingCard card) {
    this.card = card;
    // Requires the fragment to have an arguments bundle; the card is stored there so onCreate can
    // restore it.
    getArguments().putSerializable("card", card);
  }
}
