/*
 * Shows a recharge amount passed in the arguments and lets the user choose the "wx" or "alipay"
 * channel, with "alipay" selected at first. Charging asks the server to create a recharge payment
 * for the card and passes the returned data to Pingpp.createPayment. The result comes back in
 * onActivityResult, which shows a message, sets RESULT_OK only on success, and then finishes the
 * activity. The arguments "amount", "cardNo", "days" and "times" are read once in onCreate and
 * sent with the request.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.ApiUrls;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.FormatUtils;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class CardChargeFragment extends BaseFragment {

  @BindView(R.id.wx_image)
  View mWXSelector;
  @BindView(R.id.zfb_image)
  View mZFBSelector;
  @BindView(R.id.amount)
  TextView mAmountText;
  @BindView(R.id.protocol)
  TextView mProtocol;
  @BindView(R.id.charge)
  TextView mCharge;
  @BindView(R.id.wx_pay_layout)
  View mWXPayLayout;
  @BindView(R.id.zfb_pay_layout)
  View mZFBPayLayout;

  private String cardNo;

  /**
   * Stays 0 when there are no arguments, and the charge click refuses any value of 0 or below.
   */
  private int amount = 0;
  private int days;
  private int times;

  /**
   * This must change together with the two selector views. onViewCreated shows the alipay selector
   * to match this default.
   */
  private String channel = "alipay";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityHelper.setup(getActivity());

    if (getArguments() != null) {
      amount = getArguments().getInt("amount");
      cardNo = getArguments().getString("cardNo");
      // These default to 0 when absent and are sent as strings, for example "0".
      days = getArguments().getInt("days", 0);
      times = getArguments().getInt("times", 0);
    }
  }

  @Override
  protected String getPageName() {
    return "充值方式";
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_card_recharge, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupToolbar();

    mAmountText.setText(FormatUtils.formatPrice(amount) + "元");

    // INVISIBLE hides the check mark but keeps its space, so the rows do not shift when the
    // selection changes.
    mWXSelector.setVisibility(View.INVISIBLE);
    mZFBSelector.setVisibility(View.VISIBLE);
  }

  private void setupToolbar() {
    Toolbar toolbar = getToolbar();
    ToolbarHelper.setHasToolbar(this, true);
    ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
  }

  @OnClick({R.id.charge, R.id.protocol, R.id.wx_pay_layout, R.id.zfb_pay_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.charge:
        if (amount <= 0) {
          ToastUtils.show("请选择充值金额");
          return;
        }
        // The integer amount is sent as a decimal string, so 500 becomes "500".
        startPayment(getActivity(), "" + amount, channel, cardNo);
        break;
      case R.id.protocol:
        Bundle bundle = new Bundle();
        bundle.putString("title", "充值协议");
        bundle.putString("url", ApiUrls.chargeProtocolUrl);
        Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
        break;
      case R.id.wx_pay_layout:
        channel = "wx";
        mWXSelector.setVisibility(View.VISIBLE);
        mZFBSelector.setVisibility(View.INVISIBLE);
        break;
      case R.id.zfb_pay_layout:
        channel = "alipay";
        mWXSelector.setVisibility(View.INVISIBLE);
        mZFBSelector.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void startPayment(Activity activity, String amount, String channel, String cardNo) {
    // This dialog is dismissed in both the success and the error callback.
    ContentDialog dialog = ContentDialog.create(getActivity()).show();

    Map<String, String> params = new HashMap<>();
    params.put("cardNo", cardNo);
    params.put("amount", amount);
    params.put("channel", channel);
    params.put("days", "" + days);
    params.put("times", "" + times);
    ApiClient.create(ChargingCardApi.class).createRechargePayment(new JsonRequestBody(params))
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribeOn(Schedulers.io())
      .compose(HttpHelper.responseTransformer())
      .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
      .subscribe(response -> {
        dialog.dismiss();
        if (response.isSuccess()) {
          // Passing this fragment routes the payment result back to this fragment's
          // onActivityResult.
          Pingpp.createPayment(this, response.getData());
        } else {
          ToastUtils.show(response.getMessage());
        }
      }, e -> {
        dialog.dismiss();
        ToastUtils.showError();
      });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 支付页面返回处理
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (resultCode == Activity.RESULT_OK) {
        // If pay_result is missing or not one of the four known values, result stays false and the
        // toast shows error_msg from the extras.
        boolean result = false;
        String payResult = data.getExtras().getString("pay_result");
        String message = data.getExtras().getString("error_msg");
        if (payResult != null) {
          switch (payResult) {
            case "success":
              message = getString(R.string.charge_success);
              result = true;
              break;
            case "cancel":
              message = getString(R.string.charge_cancel);
              result = false;
              break;
            case "fail":
              message = getString(R.string.charge_fail);
              result = false;
              break;
            case "invalid":
              message = getString(R.string.charge_invalid);
              result = false;
              break;
          }
        }

        // The activity reports RESULT_OK only for "success"; cancel, fail and invalid leave its
        // result unset.
        if (result) {
          getActivity().setResult(Activity.RESULT_OK);
        }
        ToastUtils.show(message);
      } else {
        // Any result code other than RESULT_OK is reported as a cancel.
        ToastUtils.show(R.string.charge_cancel);
      }
      // The activity is finished after every payment result, whether or not the payment succeeded.
      getActivity().finish();
    }
  }

}
