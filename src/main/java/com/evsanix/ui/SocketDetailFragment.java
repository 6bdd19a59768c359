/*
 * Shows one charging socket's details and starts a paid charging session on it. The data comes in
 * one of two ways: openSocketDetail fetches it before navigating and passes it in the arguments,
 * or loadSocket fetches it when only a socket number is given. bindSocket then fills the labels
 * and the four time views. Choosing a time view and pressing start sends a start request. On
 * success, a 60 second progress dialog runs while pollOrderStatus re-queries the order about every
 * 3 seconds through scheduleRetry, until a nonzero status moves the user to the charging or end
 * screen. socketData, orderId and countdownSubscription are the state these steps share.
 */
package com.evsanix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.evsanix.bean.SocketData;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.WalletFragment;
import com.evsanix.view.ChargeTimeView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SocketDetailFragment extends BaseFragment {

    /**
     * Fetches the socket before opening this screen, so a failed lookup shows a toast and no page
     * opens. A loading dialog covers the request and is dismissed on both result paths. The
     * request is tied to the calling fragment's DESTROY event, and results arrive on that
     * fragment's handler. On success both the socket number and the fetched data go into the
     * arguments, which lets onViewCreated bind at once without a second request.
     */
    public static void openSocketDetail(final BaseFragment fragment, final String socketNo) {
        final DialogPlus dialog = ContentDialog.create(fragment.getContext())
                .show()
                .getDialog();
        ApiClient.create(ChargingDeviceApi.class)
                .getSocketDetail(socketNo)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(fragment.getHandler()))
                .subscribe(new Action1<ApiResponse<SocketData>>() {
                    @Override
                    public void call(ApiResponse<SocketData> response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sNO", socketNo);
                            bundle.putSerializable("data", response.getData());
                            Navigation.startFragment(fragment, SocketDetailFragment.class, bundle);
                        } else {
                            ToastUtils.show(response.getMessage());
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

    /**
     * Holds the four time views in charge_time1 to charge_time4 order; bindSocket fills them by
     * index and startCharging scans them for the selected one. As a final field it outlives the
     * view, so onDestroyView must empty it.
     */
    private final List<ChargeTimeView> chargeTimeViews = new ArrayList<>();
    @BindView(R.id.charge_time1)
    ChargeTimeView mChargeTime1;
    @BindView(R.id.charge_time2)
    ChargeTimeView mChargeTime2;
    @BindView(R.id.charge_time3)
    ChargeTimeView mChargeTime3;
    @BindView(R.id.charge_time4)
    ChargeTimeView mChargeTime4;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.name)
    TextView mStationName;
    @BindView(R.id.eq_no)
    TextView mEqNo;
    @BindView(R.id.socket_no)
    TextView mSocketNo;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.free)
    TextView mFree;
    @BindView(R.id.blance)
    TextView mBlance;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    private String socketNo;
    /**
     * Kept so a poll that reaches a final status can cancel the countdown and, through its
     * unsubscribe hook, close the progress dialog.
     */
    private Subscription countdownSubscription;
    /**
     * Null until data is passed in or loaded; startCharging and the info buttons check it before
     * use.
     */
    private SocketData socketData;
    /**
     * Set from the start response and read by every pollOrderStatus request.
     */
    private String orderId;

    /**
     * When both arguments are present the data argument wins: socketNo is replaced by the port id
     * of the passed socket, so the two agree.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        if (getArguments() != null && getArguments().containsKey("sNO")) {
            socketNo = getArguments().getString("sNO");
        }
        if (getArguments() != null && getArguments().containsKey("data")) {
            socketData = (SocketData) getArguments().getSerializable("data");
            socketNo = socketData.getSocket().getPortId();
        }
    }

    /**
     * Also used as the toolbar title by initToolbar.
     */
    @Override
    protected String getPageName() {
        return "充电座详情";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_socket_detail, parent, false);
    }

    /**
     * The list must be filled before bindSocket runs, because bindSocket indexes into it. Passed
     * data is bound directly; otherwise a socket number triggers a load; with neither, the page
     * stays empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        chargeTimeViews.add(mChargeTime1);
        chargeTimeViews.add(mChargeTime2);
        chargeTimeViews.add(mChargeTime3);
        chargeTimeViews.add(mChargeTime4);
        for (ChargeTimeView chargeTimeView : chargeTimeViews) {
            chargeTimeView.setEnabled(false);
        }
        if (socketData != null) {
            bindSocket(socketData);
        } else if (socketNo != null) {
            loadSocket(socketNo);
        }
    }

    /**
     * The back icon finishes the host activity.
     */
    private void initToolbar() {
        com.obvezo.appbase.app.ToolbarHelper.setHasToolbar(this, true);
        com.obvezo.appbase.app.ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Without clearing, a recreated view would append four more entries after the stale ones, and
     * bindSocket would fill the old views by index.
     */
    @Override
    public void onDestroyView() {
        chargeTimeViews.clear();
        super.onDestroyView();
    }

    /**
     * The time views act as a single-choice group: all are cleared, then the tapped one is
     * selected, which is the state startCharging reads. The selected product's price is formatted
     * by FormatUtils with a currency suffix and shown in mFree.
     */
    @OnClick({R.id.charge_time1, R.id.charge_time2, R.id.charge_time3,
            R.id.charge_time4, R.id.start, R.id.show_desc, R.id.show_free})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.charge_time1:
            case R.id.charge_time2:
            case R.id.charge_time3:
            case R.id.charge_time4:
                for (ChargeTimeView chargeTimeView : chargeTimeViews) {
                    chargeTimeView.setSelected(false);
                }
                view.setSelected(true);
                ChargeTimeView timeView = (ChargeTimeView) view;
                ChargingProduct chargingProduct = timeView.getChargingProduct();
                mFree.setText(FormatUtils.formatPrice(chargingProduct.getPrice()) + "元");
                break;
            case R.id.start:
                startCharging();
                break;
            case R.id.show_desc:
                // Both info buttons open the same price tips from the plug's bill template. Until
                // socketData is set, there is no plug to read, so the tap does nothing.
                if (socketData == null) break;
                DialogHelper.showPlugPriceTips(SocketDetailFragment.this,
                        socketData.getPlug(),
                        socketData.getPlug().getBillTemplate());
                break;
            case R.id.show_free:
                if (socketData == null) break;
                DialogHelper.showPlugPriceTips(SocketDetailFragment.this,
                        socketData.getPlug(),
                        socketData.getPlug().getBillTemplate());
                break;
        }
    }

    /**
     * socketData is stored before bindSocket so that start and the info buttons work once the view
     * is filled. A refused response shows the server message; an error shows a generic toast and
     * is logged. The loading dialog is dismissed on every path, and results after DESTROY are
     * dropped.
     */
    private void loadSocket(final String socketNo) {
        final DialogPlus dialog = ContentDialog.create(getContext())
                .show()
                .getDialog();
        ApiClient.create(ChargingDeviceApi.class)
                .getSocketDetail(socketNo)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse<SocketData>>() {
                    @Override
                    public void call(ApiResponse<SocketData> response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            socketData = response.getData();
                            bindSocket(response.getData());
                        } else {
                            ToastUtils.show(response.getMessage());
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

    /**
     * Needs loaded socket data and one selected time view; if either is missing, a toast is shown.
     * If the plug's account balance is below the product price, a dialog offers to open
     * WalletFragment and nothing is sent. Otherwise the request carries the equipment number, the
     * port id and the price turned into text by string concatenation.
     */
    private void startCharging() {
        if (socketData != null) {
            ChargingProduct chargingProduct = null;
            for (ChargeTimeView timeView : chargeTimeViews) {
                if (timeView.isSelected()) {
                    chargingProduct = timeView.getChargingProduct();
                    break;
                }
            }
            if (chargingProduct == null) {
                ToastUtils.show("请选择充电金额");
                return;
            }
            final ChargingPlug plug = socketData.getPlug();
            if (plug.getAccountNum() < chargingProduct.getPrice()) {
                CenterDialog.create(getContext(), "提示", "余额不足请充值",
                        "取消",
                        null,
                        "去充值",
                        new DialogCallbacks.ButtonCallback() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                                Navigation.startFragment(SocketDetailFragment.this, WalletFragment.class);
                            }
                        })
                        .show();
                return;
            }

            final DialogPlus dialog = ContentDialog.create(getContext())
                    .show()
                    .getDialog();
            Map<String, String> map = new HashMap<>();
            map.put("eqNum", plug.getEqNum());
            map.put("portId", socketData.getSocket().getPortId());
            map.put("cost", chargingProduct.getPrice() + "");
            ApiClient.create(ChargingDeviceApi.class)
                    .startCharging(new JsonRequestBody(map))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(getHandler()))
                    .subscribe(new Action1<ApiResponse<Order>>() {
                        @Override
                        public void call(ApiResponse<Order> response) {
                            dialog.dismiss();
                            if (response.isSuccess()) {
                                // orderId must be stored first because pollOrderStatus reads it
                                // for each request. The countdown and the 3 second poll then run
                                // side by side, and the poll can end the countdown early.
                                orderId = response.getData().getOrderId();
                                startCountdown(60);
                                pollOrderStatus(3);
                            } else {
                                // A refused start shows the server message in a dialog with a
                                // single confirm button.
                                CenterDialog.create(getContext(), "提示", response.getMessage(),
                                        null,
                                        null,
                                        "确定",
                                        new DialogCallbacks.ButtonCallback() {
                                            @Override
                                            public void onButtonClick(DialogPlus dialog, View v) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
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
        } else {
            ToastUtils.show("请选择充电插座");
        }
    }

    /**
     * Only the idle status marks mStatus selected, and a code outside the four listed leaves the
     * previous text. Products from the plug's timer list fill the time views in list order, so the
     * list may hold at most four entries, since get(i) past the fourth throws.
     */
    private void bindSocket(SocketData socketData) {
        ChargingSocket socket = socketData.getSocket();
        //0：空闲 10：充电中 20：维护 30：离线
        if (socket.getStatus() == 0) {
            mStatus.setText("空闲");
            mStatus.setSelected(true);
        } else if (socket.getStatus() == 10) {
            mStatus.setText("充电中");
            mStatus.setSelected(false);
        } else if (socket.getStatus() == 20) {
            mStatus.setText("维护");
            mStatus.setSelected(false);
        } else if (socket.getStatus() == 30) {
            mStatus.setText("离线");
            mStatus.setSelected(false);
        }

        mStationName.setText(socketData.getPlug().getStationName());
        mEqNo.setText(socketData.getPlug().getEqNum());
        mSocketNo.setText(socket.getPortId());
        mDesc.setText(socketData.getPlug().getPriceRemark());
        mBlance.setText(FormatUtils.formatPrice(socketData.getPlug().getAccountNum()));
        int i = 0;
        for (ChargingProduct chargingProduct : socketData.getPlug().getTimerList()) {
            chargeTimeViews.get(i).bindProduct(chargingProduct, 2);
            i++;
        }
    }

    /**
     * Shows a progress dialog that fills over the given number of seconds in 500 ms steps.
     */
    private void startCountdown(int seconds) {
        final int totalMillis = seconds * 1000;
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
        final DialogPlus dialog = ContentDialog.create(getContext(), false, view)
                .show()
                .getDialog();
        final ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.progress);
        bar.setMax(totalMillis);
        final TextView text = (TextView) dialog.findViewById(R.id.progress_text);
        countdownSubscription = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        // Ticks count up from 0 every 500 ms, so tick n leaves totalMillis - 500n;
                        // with 60 seconds, tick 0 gives 60000 and tick 120 gives 0.
                        return totalMillis - tick.intValue() * 500;
                    }
                })
                .take(totalMillis / 500 + 1)
                .unsubscribeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(getHandler()))
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                }).observeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer remainingMillis) {
                        // Progress is the elapsed time. With 60000 total and 45000 remaining, the
                        // bar shows 15000 and the text shows 100 - 45000*100/60000 = 100 - 75 =
                        // 25%.
                        bar.setProgress(totalMillis - remainingMillis);
                        text.setText(100 - ((remainingMillis * 100 / totalMillis)) + "%");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    /**
     * Makes one request per call and then either leaves the screen or schedules the next call.
     * startTime is taken before the request, so the request's own time counts toward the delay.
     * Status 200 or -500 opens ChargingFragment with the order and its id; any other nonzero
     * status opens ChargeEndFragment with only the id. Either way the countdown is then cancelled
     * and polling stops. A refused response, missing data, status 0 or an error all lead to
     * another attempt, with no limit while the view exists.
     */
    private void pollOrderStatus(final int delaySeconds) {
        final long startTime = System.currentTimeMillis();
        ApiClient.create(OrderApi.class)
                .getOrderDetail(orderId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(com.obvezo.appbase.rx.HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse<Order>>() {
                    @Override
                    public void call(ApiResponse<Order> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            int status = response.getData().getStatus();
                            // status 0: order not started yet, keep polling
                            if (status != 0) {
                                if (status == 200 || status == -500) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", response.getData().getOrderId());
                                    bundle.putSerializable("ORDER", response.getData());
                                    Navigation.startFragment(SocketDetailFragment.this, ChargingFragment.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("order_id", response.getData().getOrderId());
                                    Navigation.startFragment(SocketDetailFragment.this, ChargeEndFragment.class, bundle);
                                }
                                if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
                                    countdownSubscription.unsubscribe();
                                }
                                return;
                            }
                        }
                        scheduleRetry(startTime, delaySeconds);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        scheduleRetry(startTime, delaySeconds);
                    }
                });
    }

    /**
     * Keeps requests about delaySeconds apart, measured from each request's start. With 3 seconds,
     * a request that took 1200 ms waits 1800 ms more, and one that took 4000 ms retries at once
     * because the delay is clamped to 0.
     */
    private void scheduleRetry(long startTime, final int delaySeconds) {
        long elapsedMs = System.currentTimeMillis() - startTime;
        long delayMs = Math.max(delaySeconds * 1000 - elapsedMs, 0L);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chain stops once isViewCreated() is false, so the fragment does not keep
                // polling after it is gone.
                if (isViewCreated()) {
                    pollOrderStatus(delaySeconds);
                }
            }
        }, delayMs);
    }
}
