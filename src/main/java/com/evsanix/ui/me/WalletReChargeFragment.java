/*
 * Takes an amount chosen on WalletFragment, lets the user pick the "wx" or "alipay" channel, and
 * starts the payment through Pingpp. onCreate reads the amount argument. A tap on charge posts the
 * amount and channel to the recharge-payment endpoint, and the data of a successful response goes
 * to Pingpp.createPayment. The outcome returns in onActivityResult, which sets RESULT_OK on the
 * activity only for a "success" result, shows a message and finishes the activity, which is how
 * WalletFragment learns to reload.
 */
package com.evsanix.ui.me;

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
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.RechargeApi;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class WalletReChargeFragment extends BaseFragment {

    @BindView(R.id.amount)
    TextView mAmountText;
    @BindView(R.id.charge)
    TextView mCharge;
    @BindView(R.id.protocol)
    TextView mProtocol;
    @BindView(R.id.wx_pay_layout)
    View mWXPayLayout;
    @BindView(R.id.zfb_pay_layout)
    View mZFBPayLayout;
    @BindView(R.id.wx_image)
    View mWXSelector;
    @BindView(R.id.zfb_image)
    View mZFBSelector;
    /**
     * Amount in cents from the "amount" argument; it stays 0 when none was passed, and charge then
     * refuses to start.
     */
    private int amount = 0;
    /**
     * Sent as the channel field; starts as "alipay", matching the zfb marker shown in
     * onViewCreated.
     */
    private String payChannel = "alipay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());

        if (getArguments() != null) {
            amount = getArguments().getInt("amount");
        }
    }

    @Override
    protected String getPageName() {
        return "充值方式";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_wallet_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setupToolbar();
        mAmountText.setText(String.format("%s元", FormatUtils.formatPrice(amount)));
        // The starting markers agree with the default payChannel.
        mWXSelector.setVisibility(View.INVISIBLE);
        mZFBSelector.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(view -> {
            getActivity().onBackPressed();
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
                startPayment(getActivity(), amount, payChannel);
                break;
            case R.id.protocol:
                Bundle bundle = new Bundle();
                bundle.putString("title", "充值协议");
                bundle.putString("url", ApiUrls.chargeProtocolUrl);
                Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
                break;
            // Each channel tap sets payChannel and shows only its own marker, so the visible
            // marker names the channel that will be sent.
            case R.id.wx_pay_layout:
                payChannel = "wx";
                mWXSelector.setVisibility(View.VISIBLE);
                mZFBSelector.setVisibility(View.INVISIBLE);
                break;
            case R.id.zfb_pay_layout:
                payChannel = "alipay";
                mWXSelector.setVisibility(View.INVISIBLE);
                mZFBSelector.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startPayment(Activity activity, int amount, String channel) {
        ContentDialog dialog = ContentDialog.create(getActivity()).show();
        // Both fields are sent as strings; amount 1250 with the wx channel sends amount "1250" and
        // channel "wx".
        Map<String, String> map = new HashMap<>();
        map.put("amount", String.valueOf(amount));
        map.put("channel", channel);
        ApiClient.create(RechargeApi.class).createRechargePayment(new JsonRequestBody(map))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(HttpHelper.responseTransformer())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(response -> {
                    // The dialog is closed before either outcome is shown.
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        // The response data goes unchanged to Pingpp, whose reply comes back to
                        // this fragment's onActivityResult under REQUEST_CODE_PAYMENT.
                        Pingpp.createPayment(WalletReChargeFragment.this, response.getData());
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
        // Other request codes are left to the base class.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            boolean success = false;
            if (resultCode == Activity.RESULT_OK) {
                // pay_result picks the message; error_msg is shown only when pay_result is null or
                // not one of the four known values.
                String result = data.getExtras().getString("pay_result");
                String message = data.getExtras().getString("error_msg");

                if (result != null) {
                    switch (result) {
                        case "success":
                            message = getString(R.string.charge_success);
                            success = true;
                            break;
                        case "fail":
                            message = getString(R.string.charge_fail);
                            break;
                        case "cancel":
                            message = getString(R.string.charge_cancel);
                            break;
                        case "invalid":
                            message = getString(R.string.charge_invalid);
                            break;
                    }
                }
                if (success) {
                    // Only "success" sets RESULT_OK, and WalletFragment reloads under request code
                    // 34 only on that result.
                    getActivity().setResult(Activity.RESULT_OK);
                }
                ToastUtils.show(message);
            } else {
                // A non-OK result code is reported as a cancel.
                ToastUtils.show(R.string.charge_cancel);
            }
            // The activity is finished whatever the outcome, which returns to the caller.
            getActivity().finish();
        }
    }

}
