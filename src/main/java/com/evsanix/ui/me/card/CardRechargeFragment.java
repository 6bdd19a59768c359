/*
 * Pays for a charging-card purchase or recharge through the Alipay SDK and returns the outcome to
 * the calling screen. onCreate reads the arguments that start placed. The charge button calls
 * rechargeWithoutCard when no card number was passed and rechargeWithCard otherwise, and each
 * posts an order to an endpoint chosen by cardType. The server reply yields a trade number and a
 * payment payload, PayTask.payV2 runs the payment, and on result status 9000 checkPayStatus polls
 * the order until it leaves status 3. On status 1, finishWithTradeInfo (no card) or
 * queryChargingCard (card) sets RESULT_OK with a data extra and finishes the activity.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evsanix.R;
import com.evsanix.ApiUrls;
import com.evsanix.FormatUtils;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiService;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.bean.CardTradeInfo;
import com.evsanix.bean.ChargingCard;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.ProgressTransformer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CardRechargeFragment extends BaseFragment {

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
     * A null cardNo selects the buy-a-card path instead of the recharge path. This holds both in
     * onClick and after payment in checkPayStatus.
     */
    private String cardId;
    private String cardNo;
    /**
     * Selects the endpoint. 6 has its own call on both paths, and 1 has its own call for recharge
     * only; these calls also send appKey. Any other value, including 0 when the argument is
     * missing, uses the generic call.
     */
    private int cardType;

    private String productId;
    /**
     * Set only from the start arguments. The charge button refuses to proceed while it is 0 or
     * below.
     */
    private int amount = 0;
    /**
     * Sent as the payment channel. It starts as alipay to match the selector that onViewCreated
     * shows, and onClick keeps the value and the selector in step.
     */
    private String channel = "alipay";

    /**
     * Shows the toolbar titled by getPageName, with a back arrow that acts like the system back
     * button.
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(view -> mActivity.onBackPressed());
    }

    /**
     * Buys a new card: posts the order, runs the Alipay payment with the returned payload and, on
     * success, hands the trade number to checkPayStatus. The ContentDialog shown here stays up
     * through polling and is dismissed by whichever step ends the flow.
     */
    private void rechargeWithoutCard() {
        ContentDialog dialog = ContentDialog.create(mActivity).show();
        Observable<ApiResponse<Map<String, Object>>> payApi;
        if (cardType == 6) {
            payApi = ApiClient.create(ApiService.class).buyType6Card(new JsonRequestBody(new HashMap<String, Object>() {{
                put("chargeProductId", productId);
                put("amount", amount);
                put("channel", channel);
                put("type", cardType);
                put("appKey", ApiUrls.appKey);
            }}));
        } else {
            payApi = ApiClient.create(ApiService.class).buyCard(new JsonRequestBody(new HashMap<String, Object>() {{
                put("chargeProductId", productId);
                put("amount", amount);
                put("channel", channel);
                put("type", cardType);
            }}));
        }
        // The reply may carry tradeNo and body, or thridTradeNo and payMentData. Each value falls
        // back to the second key when the first is absent, e.g. {thridTradeNo: T1, payMentData: P}
        // gives trade number T1 and payload P.
        payApi.flatMap(response -> {
            if (response.isSuccess()) {
                Map<String, Object> data = response.getData();
                String tradeNo = (String) data.get("tradeNo");
                String payMentData = (String) data.get("body");
                if (tradeNo == null) {
                    tradeNo = (String) data.get("thridTradeNo");
                }
                if (payMentData == null) {
                    payMentData = (String) data.get("payMentData");
                }
                final String thridTradeNo = tradeNo;
                final String finalPayMentData = payMentData;
                // payV2 blocks until the Alipay flow returns, so it runs inside the stream rather
                // than in the subscriber. The trade number is added to the SDK's result map so the
                // subscriber can poll with it.
                return Observable.create((Observable.OnSubscribe<Map<String, String>>) emitter -> {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(finalPayMentData, true);
                    result.put("tradeNo", thridTradeNo);
                    emitter.onNext(result);
                    emitter.onCompleted();
                });
            } else {
                // Code 226 is carried as the exception message so the error handler can tell it
                // apart from other failures.
                if (response.getCode() == 226) {
                    throw new IllegalStateException("226");
                } else {
                    throw new IllegalStateException();
                }
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(payResult -> {
                    if ("9000".equals(payResult.get("resultStatus"))) {//支付宝支付成功
                        checkPayStatus(dialog, payResult.get("tradeNo"));
                    } else {
                        dialog.dismiss();
                        // Any other result status ends the flow. It shows the SDK's memo, or a
                        // fixed funds-authorization-failed text when memo is empty.
                        String memo = payResult.get("memo");
                        ToastUtils.show(TextUtils.isEmpty(memo) ? "资金授权失败" : memo);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    // Only the 226 case gets the explanatory dialog, whose button finishes the
                    // activity. Every other error, including other unsuccessful responses and
                    // network failures, shows the generic error toast.
                    if (throwable instanceof IllegalStateException && "226".equals(throwable.getMessage())) {
                        CenterDialog.create(getContext(), false, "提示", "该站点卡片充值只支持在支付宝小程序充值，请打开支付宝搜索“示例能源”小程序进行充值；", null, null, "我知道了", (dialogPlus, view) -> {
                            dialog.dismiss();
                            mActivity.finish();
                        }).show();
                    } else {
                        ToastUtils.showError();
                    }
                });
    }

    /**
     * Recharges an existing card. It follows the same flow as rechargeWithoutCard, except the
     * request also carries cardNo and cardId, and an unsuccessful response of any code shows the
     * generic error toast.
     */
    private void rechargeWithCard() {
        ContentDialog dialog = ContentDialog.create(mActivity).show();
        Observable<ApiResponse<Map<String, Object>>> payApi;
        if (cardType == 6) {
            payApi = ApiClient.create(ApiService.class).rechargeType6Card(new JsonRequestBody(new HashMap<String, Object>() {{
                put("cardNo", cardNo);
                put("cardId", cardId);
                put("chargeProductId", productId);
                put("amount", amount);
                put("channel", channel);
                put("type", cardType);
                put("appKey", ApiUrls.appKey);
            }}));
        } else if (cardType == 1) {
            payApi = ApiClient.create(ApiService.class).rechargeType1Card(new JsonRequestBody(new HashMap<String, Object>() {{
                put("cardNo", cardNo);
                put("cardId", cardId);
                put("chargeProductId", productId);
                put("amount", amount);
                put("channel", channel);
                put("type", cardType);
                put("appKey", ApiUrls.appKey);
            }}));
        } else {
            payApi = ApiClient.create(ApiService.class).rechargeCard(new JsonRequestBody(new HashMap<String, Object>() {{
                put("cardNo", cardNo);
                put("cardId", cardId);
                put("chargeProductId", productId);
                put("amount", amount);
                put("channel", channel);
                put("type", cardType);
            }}));
        }
        // Uses the same key fallbacks for trade number and payload as rechargeWithoutCard.
        payApi.flatMap(response -> {
            if (response.isSuccess()) {
                Map<String, Object> data = response.getData();
                String tradeNo = (String) data.get("tradeNo");
                String payMentData = (String) data.get("body");
                if (tradeNo == null) {
                    tradeNo = (String) data.get("thridTradeNo");
                }
                if (payMentData == null) {
                    payMentData = (String) data.get("payMentData");
                }
                final String thridTradeNo = tradeNo;
                final String finalPayMentData = payMentData;
                return Observable.create((Observable.OnSubscribe<Map<String, String>>) emitter -> {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(finalPayMentData, true);
                    result.put("tradeNo", thridTradeNo);
                    emitter.onNext(result);
                    emitter.onCompleted();
                });
            } else {
                throw new IllegalStateException();
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(payResult -> {
                    if ("9000".equals(payResult.get("resultStatus"))) {//支付宝支付成功
                        checkPayStatus(dialog, payResult.get("tradeNo"));
                    } else {
                        dialog.dismiss();
                        String memo = payResult.get("memo");
                        ToastUtils.show(TextUtils.isEmpty(memo) ? "资金授权失败" : memo);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.charge, R.id.wx_pay_layout, R.id.zfb_pay_layout, R.id.protocol})
    public void onClick(View view) {
        // Clicks arrive from the bound listeners on the four ids named in the annotation.
        switch (view.getId()) {
            case R.id.charge:
                // amount comes only from the arguments, so when it is 0 or missing the button
                // shows a prompt and no order is created.
                if (amount <= 0) {
                    ToastUtils.show("请选择支付金额");
                    return;
                }
                if (cardNo == null) {
                    rechargeWithoutCard();
                } else {
                    rechargeWithCard();
                }
                break;
            case R.id.wx_pay_layout:
                // Setting channel and both selector icons together keeps the visible choice equal
                // to the value sent in the next order.
                channel = "wx";
                mWXSelector.setVisibility(View.VISIBLE);
                mZFBSelector.setVisibility(View.INVISIBLE);
                break;
            case R.id.zfb_pay_layout:
                channel = "alipay";
                mWXSelector.setVisibility(View.INVISIBLE);
                mZFBSelector.setVisibility(View.VISIBLE);
                break;
            case R.id.protocol:
                // Opens the payment agreement page in BrowseFragment, passing its title and URL.
                Bundle bundle = new Bundle();
                bundle.putString("title", "支付协议");
                bundle.putString("url", ApiUrls.chargeProtocolUrl);
                Navigation.startFragmentFromActivity(mActivity, BrowseFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: cardNo null (buy path), cardType 0
        // (generic endpoint) and amount 0, which blocks the charge button.
        if (bundle != null) {
            cardId = bundle.getString("card_id");
            cardNo = bundle.getString("card_no");
            cardType = bundle.getInt("card_type");
            productId = bundle.getString("product_id");
            amount = bundle.getInt("amount");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.content_card_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Shows the amount from the arguments; nothing on this screen changes it afterwards.
        mAmountText.setText(String.format("%s元", FormatUtils.formatPrice(amount)));
        // Alipay is selected by default, matching the initial channel value.
        mWXSelector.setVisibility(View.INVISIBLE);
        mZFBSelector.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getPageName() {
        return "支付方式";
    }

    /**
     * The key names here must match the ones onCreate reads. Pass a null cardNo to buy a new card
     * and a real one to recharge it.
     */
    public static void start(Fragment fragment, String cardId, String cardNo, int type, String productId, int amount, int days, int times, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("card_no", cardNo);
        bundle.putInt("card_type", type);
        bundle.putString("product_id", productId);
        bundle.putInt("amount", amount);
        bundle.putInt("days", days);
        bundle.putInt("times", times);
        Navigation.startFragment(fragment, CardRechargeFragment.class, bundle, requestCode);
    }

    /**
     * Ends the buy path. It fetches the CardTradeInfo for the paid trade, returns it under the
     * data extra with RESULT_OK, and finishes. An unsuccessful response keeps the screen open and
     * shows the server message.
     */
    private void finishWithTradeInfo(ContentDialog dialog, String thridTradeNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("thridTradeNo", thridTradeNo);
        params.put("type", cardType);
        JsonRequestBody request = new JsonRequestBody(params);
        ApiClient.create(ApiService.class).getCardTradeInfo(request)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        CardTradeInfo cardTradeInfo = response.getData();
                        Intent data = new Intent();
                        data.putExtra("data", cardTradeInfo);
                        mActivity.setResult(Activity.RESULT_OK, data);
                        mActivity.finish();
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                });
    }

    /**
     * Polls the order by the trade number taken from the Alipay result. delay holds each reply for
     * 3 seconds before it is handled, so status 3 sends a fresh request whose reply is handled 3 s
     * later. The loop repeats until another status arrives or a request fails.
     */
    private void checkPayStatus(ContentDialog dialog, String thridTradeNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", thridTradeNo);
        JsonRequestBody request = new JsonRequestBody(params);
        ApiClient.create(ApiService.class).getOrderStatus(request)
                .delay(3L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        Map<String, Integer> map = response.getData();
                        int status = (int) map.get("status");
                        if (status == 3) {
                            // still pending, ask again
                            checkPayStatus(dialog, thridTradeNo);
                        } else if (status == 1) {
                            // Status 1 leads to the closing step for the path taken: the buy path
                            // fetches the trade info, and the recharge path reloads the card.
                            if (cardNo == null) {
                                finishWithTradeInfo(dialog, thridTradeNo);
                            } else {
                                queryChargingCard(dialog);
                            }
                        } else {
                            // Any status other than 1 or 3 ends the flow as a failed payment.
                            dialog.dismiss();
                            ToastUtils.show("支付失败");
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.show(response.getMessage());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                });
    }

    /**
     * Ends the recharge path. It reloads the card by cardNo, so the caller receives a ChargingCard
     * under the same data key that the buy path uses for CardTradeInfo.
     */
    private void queryChargingCard(ContentDialog dialog) {
        ApiClient.create(ChargingCardApi.class).getCardDetail(cardNo)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        ChargingCard chargingCard = response.getData();
                        Intent data = new Intent();
                        data.putExtra("data", chargingCard);
                        mActivity.setResult(Activity.RESULT_OK, data);
                        mActivity.finish();
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                });
    }
}
