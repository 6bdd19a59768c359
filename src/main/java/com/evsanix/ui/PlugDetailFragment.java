/*
 * Shows one charging device's sockets and price options, lets the user pick a socket and a
 * product, then starts a charge paid from the wallet balance or through the Alipay SDK. The device
 * comes either from the arguments, where launch puts an already fetched bean under "data", or from
 * loadPlug using the "pno" number; bindPlug then fills the views. Clicks set selectedSocket and
 * selectedProduct, and updateBottomPanel checks both to enable the start button and slide the
 * payment area into view. startCharge picks a payment path from payType, and each order path
 * stores orderId before showProgress and pollOrderStatus run side by side. The first non-zero
 * order status stops the progress dialog and replaces this screen, while pollOrderStatus and
 * scheduleStatusPoll keep calling each other through the fragment's handler until then.
 */
package com.evsanix.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evsanix.App;
import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingDeviceApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingProduct;
import com.evsanix.bean.ChargingSocket;
import com.evsanix.bean.Order;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.WalletFragment;
import com.obvezo.Preferences;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.obvezo.utils.Logger;
import com.obvezo.view.NoScrollerGridView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 充电桩详情
 */

public class PlugDetailFragment extends BaseFragment {
    @BindView(R.id.detail_action)
    TextView mDetailAction;
    @BindView(R.id.charge_desc)
    TextView mChargeDesc;
    @BindView(R.id.charge_time0)
    TextView mChargeTime0;
    @BindView(R.id.charge_time1)
    TextView mChargeTime1;
    @BindView(R.id.charge_time2)
    TextView mChargeTime2;
    @BindView(R.id.charge_time3)
    TextView mChargeTime3;
    @BindView(R.id.charge_time4)
    TextView mChargeTime4;
    @BindView(R.id.grid_view)
    NoScrollerGridView mGridView;
    @BindView(R.id.scrollView_layout)
    FrameLayout mScrollViewLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.free)
    TextView mFree;
    @BindView(R.id.useful_tips)
    View mUsefulTips;
    @BindView(R.id.useless_tips)
    View mUselessTips;
    @BindView(R.id.value_desc)
    TextView mValueDesc;
    @BindView(R.id.id1)
    LinearLayout mPayTypeLayout;
    @BindView(R.id.id2)
    RelativeLayout mBottomPanel;
    @BindView(R.id.id3)
    LinearLayout mAmountLayout;
    @BindView(R.id.id4)
    LinearLayout mPayLayout;

    @BindView(R.id.tips_layout_stub)
    ViewStub mTipsLayoutStub;

    /**
     * Null until the arguments or loadPlug supply it; the grid, price-tips and price-option clicks
     * do nothing while it is null.
     */
    private ChargingPlug plug;
    /**
     * Set only by a grid click on a socket whose status is 0 and that is not already selected.
     */
    private ChargingSocket selectedSocket;
    /**
     * Set by the price option clicks: option 0 builds a new product from the prepay amount,
     * options 1 to 4 take entries from the plug's timer list.
     */
    private ChargingProduct selectedProduct;
    /**
     * In startCharge, 0 takes the wallet path and any other value takes the Alipay path;
     * refreshPayLabel shows the Alipay label only for 1.
     */
    private int payType;
    private String plugNo = "";
    /**
     * Static, so it is shared by every instance; both order paths assign it before the status poll
     * reads it. In the Alipay path it is assigned right after payWithAlipay returns, and the poll
     * only starts from that payment's handler callback, which runs later on the same thread.
     */
    private static String orderId;
    /**
     * Kept so pollOrderStatus can stop the progress countdown; unsubscribing also dismisses the
     * progress dialog through doOnUnsubscribe.
     */
    private Subscription progressSubscription;

    /**
     * Fetches the device detail behind a loading dialog before opening the detail screen, so the
     * new fragment starts with the bean under "data" and the number under "pno". A failed response
     * shows its message, and a thrown error shows the generic error toast. The request is bound to
     * the calling fragment's DESTROY event.
     */
    public static void launch(BaseFragment fragment, String plugNo) {
        DialogPlus dialog = ContentDialog.create(fragment.getContext()).show().getDialog();
        ApiClient.create(ChargingDeviceApi.class).getDeviceDetail(plugNo)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<ApiResponse<ChargingPlug>>() {
                    @Override
                    public void call(ApiResponse<ChargingPlug> response) {
                        // This runs on the io thread before observeOn, so the user's cached
                        // balance is already updated when the new fragment's onCreate reads it to
                        // choose the default payType.
                        if (response.isSuccess()) {
                            App.currentUser().setAmount(response.getData().getAccountNum());
                            App.setUser(App.currentUser());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(fragment.getHandler()))
                .subscribe(
                        new Action1<ApiResponse<ChargingPlug>>() {
                            @Override
                            public void call(ApiResponse<ChargingPlug> response) {
                                dialog.dismiss();
                                if (response.isSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", response.getData());
                                    bundle.putString("pno", plugNo);
                                    Navigation.startFragment(fragment, PlugDetailFragment.class, bundle);
                                } else
                                    ToastUtils.show(response.getMessage());
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                dialog.dismiss();
                                ToastUtils.showError();
                                Logger.error(error);
                            }
                        }
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The default payment is the wallet when the balance is positive; a balance of 0 gives
        // payType 1, so the Alipay path is used.
        payType = App.currentUser().getAmount() > 0 ? 0 : 1;

        if (getArguments() != null && getArguments().containsKey("pno")) {
            plugNo = getArguments().getString("pno");
        }
        // When both keys are present, "data" wins: plugNo is overwritten with the bean's equipment
        // number.
        if (getArguments() != null && getArguments().containsKey("data")) {
            plug = (ChargingPlug) getArguments().getSerializable("data");
            plugNo = plug.getEqNum();
        }
    }

    @Override
    protected String getPageName() {
        return "共享充电站";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.evsanix.R.layout.content_plug_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());

        getToolbar().setNavigationIcon(com.evsanix.R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // A bean passed in is bound directly with no request; otherwise the device is fetched by
        // number.
        if (plug != null) {
            bindPlug(plug);
        } else if (plugNo != null) {
            loadPlug(plugNo);
        }

        // Stays disabled until both a socket and a product are chosen; updateBottomPanel turns it
        // back on.
        mStart.setEnabled(false);

        // Sockets that are already selected or have a status other than 0 are ignored. Clearing
        // every other select flag first keeps a single selected socket, and the adapter is then
        // refreshed so the grid redraws those flags.
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {
            if (plug != null) {
                ChargingSocket socket = (ChargingSocket) parent.getItemAtPosition(position);
                if (socket.isSelect() || socket.getStatus() != 0) return;

                for (ChargingSocket other : plug.getPortList()) {
                    other.setSelect(false);
                }
                socket.setSelect(true);
                selectedSocket = socket;
                updateBottomPanel();
            }
            ((PlugDetailAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        });

        // Runs once, on the first layout, then removes itself. It pushes the bottom panel down by
        // mPayLayout's height so that part starts hidden. The scroll area's bottom padding equals the
        // part still showing: panel 300 px and mPayLayout 120 px give translation 120 and padding 180.
        mBottomPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                int height = mPayLayout.getMeasuredHeight();
                v.setTranslationY(height);
                mScrollViewLayout.setPadding(0, 0, 0, v.getMeasuredHeight() - height);
            }
        });


        refreshPayLabel();
    }

    /**
     * Sets the start button's enabled state on every call, but animates only while the panel is
     * still offset. The panel moves from its current translation to 0 over 250 ms, so later calls
     * just update the button. On each frame the padding is recomputed as measured height minus
     * translation: with a 300 px panel starting at 120, the padding grows from 180 to 300, keeping
     * the scroll content clear of the visible part of the panel.
     */
    private void updateBottomPanel() {
        mStart.setEnabled(selectedSocket != null && selectedProduct != null);
        if (mBottomPanel.getTranslationY() != 0) {
            android.animation.ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues((int) mBottomPanel.getTranslationY(), 0);
            valueAnimator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            valueAnimator.setDuration(250);
            valueAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int t = (int) animation.getAnimatedValue();
                    mBottomPanel.setTranslationY(t);
                    int padding = (int) (mBottomPanel.getMeasuredHeight() - mBottomPanel.getTranslationY());
                    mScrollViewLayout.setPadding(0, 0, 0, padding);
                }
            });
            valueAnimator.start();
        }
    }

    @SuppressLint("DefaultLocale")
    @OnClick({R.id.detail_action, R.id.start, R.id.charge_time0,
            R.id.charge_time1, R.id.charge_time2, R.id.charge_time3, R.id.charge_time4, R.id.id1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_action:
                // Until a plug has been loaded there are no prices to show or choose.
                if (plug == null) break;
                DialogHelper.showPlugPriceTips(this, plug, plug.getBillTemplate());
                break;

            case R.id.charge_time0:
            case R.id.charge_time1:
            case R.id.charge_time2:
            case R.id.charge_time3:
            case R.id.charge_time4:
                if (plug == null) break;
                List<ChargingProduct> timerList = plug.getTimerList();

                // Each of the five options gets setSelected from whether it is the clicked view,
                // so only the clicked one stays highlighted. valueDesc and selectedProduct come
                // from the single branch that matches.
                boolean isSelect0 = view == mChargeTime0;
                mChargeTime0.setSelected(isSelect0);
                String valueDesc = null;
                if (isSelect0) {
                    // The prepay option builds its own product: the prepay amount string is parsed
                    // as a float, multiplied by 100 and truncated, so "12.5" gives a price of
                    // 1250. It uses a fixed 12 hours and an ifFullOf of "0".
                    selectedProduct = new ChargingProduct();
                    selectedProduct.setIfFullOf("0");
                    selectedProduct.setPrice((int) (Float.valueOf(plug.getPrepayAmount()) * 100));
                    selectedProduct.setChargerHour(12);
                    valueDesc = String.format("预付%s元(最多可免12小时), 结束后退还剩余金额", plug.getPrepayAmount());
                }

                boolean isSelect1 = view == mChargeTime1;
                mChargeTime1.setSelected(isSelect1);
                if (isSelect1) {
                    // Options 1 to 4 map to timer list indexes 0 to 3, so the list must hold at
                    // least four entries; bindPlug reads the same four.
                    selectedProduct = timerList.get(0);
                    valueDesc = String.format(
                            "%s元可充%s小时",
                            FormatUtils.formatPrice(selectedProduct.getPrice()),
                            selectedProduct.getChargerHour()
                    );
                }

                boolean isSelect2 = view == mChargeTime2;
                mChargeTime2.setSelected(isSelect2);
                if (isSelect2) {
                    selectedProduct = timerList.get(1);
                    valueDesc = String.format(
                            "%s元可充%s小时",
                            FormatUtils.formatPrice(selectedProduct.getPrice()),
                            selectedProduct.getChargerHour()
                    );
                }

                boolean isSelect3 = view == mChargeTime3;
                mChargeTime3.setSelected(isSelect3);
                if (isSelect3) {
                    selectedProduct = timerList.get(2);
                    valueDesc = String.format(
                            "%s元可充%s小时",
                            FormatUtils.formatPrice(selectedProduct.getPrice()),
                            selectedProduct.getChargerHour()
                    );
                }

                boolean isSelect4 = view == mChargeTime4;
                mChargeTime4.setSelected(isSelect4);
                if (isSelect4) {
                    selectedProduct = timerList.get(3);
                    valueDesc = String.format(
                            "%s元可充%s小时",
                            FormatUtils.formatPrice(selectedProduct.getPrice()),
                            selectedProduct.getChargerHour()
                    );
                }

                // The description is shown only for price types other than electricity; for that
                // type the text view is left as it was.
                if (plug.getPriceType() != ChargingPlug.PRICE_TYPE_ELECTRICITY) {
                    mValueDesc.setVisibility(View.VISIBLE);
                    mValueDesc.setText(valueDesc);
                }

                updateBottomPanel();
                break;

            case R.id.start:
                startCharge();
                break;

            case R.id.id1:
                // Opens the payment chooser with the current payType; setPayType is the public way
                // to change the choice and relabel the row.
                DialogHelper.showPaymentChooser(this, payType);
                break;
        }
    }

    /**
     * Does the same request as launch but does not update the cached user balance. The bean is
     * stored in plug before binding, so clicks that check plug work once the views are filled.
     */
    private void loadPlug(String plugNo) {
        ContentDialog dialog = ContentDialog.create(getContext());
        dialog.show();
        ApiClient.create(ChargingDeviceApi.class).getDeviceDetail(plugNo)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(
                        new Action1<ApiResponse<ChargingPlug>>() {
                            @Override
                            public void call(ApiResponse<ChargingPlug> response) {
                                dialog.dismiss();
                                if (response.isSuccess()) {
                                    plug = response.getData();
                                    bindPlug(response.getData());
                                } else
                                    ToastUtils.show(response.getMessage());
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                dialog.dismiss();
                                ToastUtils.showError();
                                Logger.error(error);
                            }
                        }
                );
    }

    /**
     * Checks the socket first, then the product, and shows a toast for whichever is missing. On
     * the wallet path the balance is compared with the product price; for example, a balance of
     * 500 against a price of 1000 opens a dialog. That dialog offers Alipay or a wallet top-up,
     * and the top-up uses request code 1000, which onActivityResult uses to retry the charge.
     */
    private void startCharge() {
        if (selectedSocket == null) {
            ToastUtils.show("请选择充电座");
        } else if (selectedProduct == null) {
            ToastUtils.show("请选择金额");
        } else {
            if (payType == 0) {
                if (App.currentUser().getAmount() < selectedProduct.getPrice()) {
                    CenterDialog.create(
                            getContext(),
                            "提示",
                            "余额不足，请充值",
                            "支付宝支付",
                            (d, view) -> {
                                d.dismiss();
                                createAlipayOrder();
                            },
                            "去充值",
                            (d, view) -> {
                                d.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 1);
                                Navigation.startFragment(PlugDetailFragment.this, WalletFragment.class, bundle, 1000);
                            }
                    ).show();
                } else {
                    createWalletOrder();
                }
            } else {
                createAlipayOrder();
            }
        }
    }

    /**
     * Sends the device number, socket id, price and hours (both as strings) and the product's
     * full-charge flag, behind a loading dialog. On success the returned pay info goes to
     * payWithAlipay and the order id is kept for polling. A failed response is shown in a dialog
     * with one confirm button, and a thrown error shows the generic error toast.
     */
    private void createAlipayOrder() {
        DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("eqNum", plug.getEqNum());
        data.put("portId", selectedSocket.getPortId());
        data.put("cost", String.valueOf(selectedProduct.getPrice()));
        data.put("time", String.valueOf(selectedProduct.getChargerHour()));
        data.put("ifFullOf", selectedProduct.isIfFullOf());

        ApiClient.create(ChargingDeviceApi.class).startChargingWithAlipay(new JsonRequestBody(data))
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(this.getHandler()))
                .subscribe(new Action1<ApiResponse<Order>>() {
                    public void call(ApiResponse<Order> response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            Order order = response.getData();
                            PlugDetailFragment.this.payWithAlipay(order.getPayInfo());
                            orderId = response.getData().getOrderId();
                        } else {
                            CenterDialog.create(
                                    PlugDetailFragment.this.getContext(),
                                    "提示",
                                    response.getMessage(),
                                    null,
                                    null,
                                    "确定",
                                    (di, v) -> di.dismiss()).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable error) {
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(error);
                    }
                });
    }

    /**
     * payV2 blocks until the payment UI returns, so it runs inside Observable.create on the io
     * scheduler. The activity is captured first because getActivity is called on the main thread.
     */
    private void payWithAlipay(String payInfo) {
        Activity activity = getActivity();
        Observable.create((Observable.OnSubscribe<Map<String, String>>) emitter -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(payInfo, true);
            emitter.onNext(result);
            emitter.onCompleted();
        }).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(result -> {
                    // Only the result status string "9000" leads to the 100-second progress dialog
                    // and to polling every 3 seconds. Any other status shows the returned memo, or
                    // a fixed failure text when the memo is empty.
                    String resultStatus = result.get("resultStatus");
                    if ("9000".equals(resultStatus)) {
                        showProgress(100);
                        pollOrderStatus(3);
                    } else {
                        String memo = result.get("memo");
                        ToastUtils.show(TextUtils.isEmpty(memo) ? "资金授权失败" : memo);
                    }
                }, error -> {
                    ToastUtils.show("支付失败");
                    Logger.error(error);
                });
    }

    /**
     * Uses the same request body as the Alipay order but calls startCharging, which needs no
     * payment step. On success the order id is stored before the progress dialog and the polling
     * start, because pollOrderStatus reads orderId immediately.
     */
    private void createWalletOrder() {
        DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("eqNum", plug.getEqNum());
        data.put("portId", selectedSocket.getPortId());
        data.put("cost", String.valueOf(selectedProduct.getPrice()));
        data.put("time", String.valueOf(selectedProduct.getChargerHour()));
        data.put("ifFullOf", selectedProduct.isIfFullOf());

        ApiClient.create(ChargingDeviceApi.class).startCharging(new JsonRequestBody(data))
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(this.getHandler()))

                .subscribe(new Action1<ApiResponse<Order>>() {
                    public void call(ApiResponse<Order> response) {
                        dialog.dismiss();

                        if (response.isSuccess()) {
                            orderId = response.getData().getOrderId();
                            showProgress(100);
                            pollOrderStatus(3); //轮询订单状态
                        } else {
                            CenterDialog.create(
                                    PlugDetailFragment.this.getContext(),
                                    "提示",
                                    response.getMessage(),
                                    null,
                                    null,
                                    "确定",
                                    (di, v) -> di.dismiss()).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable error) {
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(error);
                    }
                });
    }

    /**
     * Fills the views from one device: layout for double sockets, the price remark, the one-time
     * power tips, the price option labels and the socket grid.
     */
    private void bindPlug(ChargingPlug plug) {
        //双插座不显示提示
        if (plug.isDoubleSocket()) {
            mGridView.setNumColumns(2);
            mUsefulTips.setVisibility(View.GONE);
            mUselessTips.setVisibility(View.GONE);
        }
        //收费说明
        mChargeDesc.setText(String.format("收费说明: %s", plug.getPriceRemark()));
        //提示
        if (!Preferences.get("plug_power_tips", false) && plug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER) {
            // The preference flag is written as soon as the tips appear, so they show only once
            // even if the user leaves before the countdown ends.
            View tipsLayout = mTipsLayoutStub.inflate();
            final TextView okButton = (TextView) tipsLayout.findViewById(R.id.tips_ok);
            TextView detailButton = (TextView) tipsLayout.findViewById(R.id.detail_action_tips);

            detailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The countdown runs for 10 seconds and ticks every 500 ms. The label shows millis /
            // 1000 + 1, so 9400 ms shows 10 and 400 ms shows 1.
            final CountDownTimer timer = new CountDownTimer(10000, 500L) {

                @Override
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000) + 1;
                    if (seconds >= 0) {
                        okButton.setText(String.format("我知道了(%ds)", seconds));
                    }
                }

                @Override
                public void onFinish() {
                    tipsLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1 ,0);
                    alphaAnimation.setDuration(250);
                    tipsLayout.startAnimation(alphaAnimation);
                }
            };
            timer.start();
            // The button cancels the timer and then calls onFinish directly, so the tips hide at
            // once with the same fade instead of waiting for the countdown.
            okButton.setOnClickListener(view -> {
                timer.cancel();
                timer.onFinish();
            });
            Preferences.put("plug_power_tips", true);
        }

        // 充电时间
        mChargeTime0.setVisibility(plug.isIfFullOf() ? View.GONE : View.VISIBLE);
        mChargeTime4.setVisibility(plug.isIfFullOf() ? View.VISIBLE : View.GONE);
        List<ChargingProduct> timerList = plug.getTimerList();
        mChargeTime1.setText(String.format("%s元", FormatUtils.formatPrice(timerList.get(0).getPrice())));
        mChargeTime2.setText(String.format("%s元", FormatUtils.formatPrice(timerList.get(1).getPrice())));
        mChargeTime3.setText(String.format("%s元", FormatUtils.formatPrice(timerList.get(2).getPrice())));
        mChargeTime4.setText(String.format("%s元", FormatUtils.formatPrice(timerList.get(3).getPrice())));

        mDetailAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The adapter holds the port list itself, and the grid click sets select flags on those
        // same objects before calling notifyDataSetChanged.
        PlugDetailAdapter adapter = new PlugDetailAdapter(this, plug.getPortList());
        mGridView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 102 closes the host activity. Only request 1000 restarts the charge.
            if (requestCode == 102) {
                getActivity().finish();
            } else if (requestCode == 1000) {
                // 充值
                refreshPayLabel();
                // startCharge checks the balance again, so a top-up that is still too small brings
                // the shortfall dialog back.
                if (selectedSocket != null && selectedProduct != null) {
                    startCharge();
                }
            }
        }
    }

    /**
     * delay is in seconds. An interval fires every 500 ms and is mapped to the remaining
     * milliseconds; take stops it after duration / 500 + 1 items. With delay 100 that is 100000 ms
     * and 201 items, and the last item has 0 remaining. The bar shows elapsed time, and the text
     * shows 100 - remaining * 100 / duration, so 75000 remaining gives 25%. The dialog is
     * dismissed on unsubscribe, whether that comes from the poll, the DESTROY binding or take
     * completing, and unsubscribeOn keeps the dismiss on the handler thread.
     */
    private void showProgress(int delay) {
        int duration = delay * 1000;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        DialogPlus dialog = ContentDialog.create(getContext(), false, view).show().getDialog();
        ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progress);
        progress.setMax(duration);
        TextView progressText = (TextView) dialog.findViewById(R.id.progress_text);
        progressSubscription = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .map(time -> duration - (time.intValue() * 500))
                .take(duration / 500 + 1)
                .unsubscribeOn(HandlerSchedulers.from(getHandler()))
                .doOnUnsubscribe(() -> dialog.dismiss())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(time -> {
                    progress.setProgress(duration - time.intValue());
                    progressText.setText((100 - time.intValue() * 100 / duration) + "%");
                }, error -> Logger.error(error), () -> {

                });
    }

    private void pollOrderStatus(int delay) {
        // The start time is taken before the request, so the request's own duration counts toward
        // the delay between polls.
        long start = System.currentTimeMillis();
        ApiClient.create(OrderApi.class)
                .getOrderDetail(orderId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse<Order>>() {
                    @Override
                    public void call(ApiResponse<Order> response) {
                        // A failed response, a missing body or a thrown error all schedule another
                        // poll, so polling ends only on a non-zero status or when the view is
                        // gone.
                        if (response.isSuccess() && response.getData() != null) {
                            int status = response.getData().getStatus();
                            if (status == 0) {
                                //  继续轮询
                                scheduleStatusPoll(start, delay);
                            } else {
                                if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
                                    progressSubscription.unsubscribe();
                                }

                                // Statuses 200 and -500 open ChargingFragment with the order id
                                // and the whole order. Any other non-zero status opens
                                // ChargeEndFragment with only the id. Both paths finish the host
                                // activity.
                                if (status == 200 || status == -500) {
                                    getActivity().finish();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", response.getData().getOrderId());
                                    bundle.putSerializable("ORDER", response.getData());
                                    Navigation.startFragment(PlugDetailFragment.this, ChargingFragment.class, bundle);
                                } else {
                                    // 充电结束
                                    getActivity().finish();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("order_id", response.getData().getOrderId());
                                    Navigation.startFragment(PlugDetailFragment.this, ChargeEndFragment.class, bundle);
                                }
                            }
                        } else {
                            scheduleStatusPoll(start, delay);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error(error);
                        scheduleStatusPoll(start, delay);
                    }
                });
    }

    /**
     * The wait fills out the delay since the request started: with delay 3 and a request that took
     * 1200 ms, the next poll waits 1800 ms. A request that took 4000 ms gives a wait of 0, because
     * of the max.
     */
    private void scheduleStatusPoll(long startTime, int delay) {
        long wait = Math.max(delay * 1000 - (System.currentTimeMillis() - startTime), 0L);
        getHandler().postDelayed(() -> {
            // The posted runnable can fire after the fragment is gone, so it polls again only
            // while isViewCreated() holds.
            if (isViewCreated()) pollOrderStatus(delay);
        }, wait);
    }

    /**
     * Returns false while no plug has been loaded.
     */
    public boolean hasDoubleSocket() {
        return plug != null && plug.isDoubleSocket();
    }

    /**
     * Lets other code change the payment type and updates the row's label straight away.
     */
    public void setPayType(int payType) {
        this.payType = payType;
        refreshPayLabel();
    }

    /**
     * Reads the current user's balance on every call, so after a wallet top-up the label shows the
     * new amount.
     */
    private void refreshPayLabel() {
        //支付方式
        String label = payType == 1 ? "支付宝支付" : String.format("钱包(余额%s元)", FormatUtils.formatPrice(App.currentUser().getAmount()));
        mFree.setText(label);
    }
}
