/*
 * Shows a charging order that is still in progress: its station, device, port, prepaid amount and
 * a running elapsed-time clock, with a button to end the charge and an optional banner ad. The
 * static entry point fetches an order by id and picks this screen or the end screen from its
 * status. Once the view exists, refreshOrder polls the order detail every three seconds. The first
 * active response seeds timeOffset and starts a 500 ms timer that advances it and redraws six
 * digit views through updateClock. When the polled status leaves the active set, the timer stops
 * and control passes to ChargeEndFragment, whose result finishes the host activity.
 */
package com.evsanix.ui.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.WelcomeActivity;
import com.evsanix.api.AdApi;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.bean.BannerAds;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.bean.Order;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.CouponUrlHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.obvezo.utils.Logger;
import com.obvezo.utils.links.LinkSpan;
import com.obvezo.utils.text.SpanUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Arguments are read in onCreate, so onViewCreated can bind the order passed in before the first
 * poll returns.
 */
public class ChargingFragment extends BaseFragment {
    @BindView(R.id.SwipeRefreshLayout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.problem) TextView mProblem;
    @BindView(R.id.ad_layout) View mAdLayout;
    @BindView(R.id.ad) ImageView mAd;
    @BindView(R.id.status_fail_tips) View mFailTips;
    @BindView(R.id.status_fail_image) ImageView mFailImage;
    @BindView(R.id.duration) View mDurationLayout;
    @BindView(R.id.time_layout) View mTimeLayout;
    @BindView(R.id.amount) TextView mAmount;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.number) TextView mNumber;
    @BindView(R.id.socket) TextView mSocket;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.end) TextView mEnd;
    @BindView(R.id.status) TextView mStatus;
    @BindView(R.id.t0) TextView mT0;
    @BindView(R.id.t1) TextView mT1;
    @BindView(R.id.t2) TextView mT2;
    @BindView(R.id.t3) TextView mT3;
    @BindView(R.id.t4) TextView mT4;
    @BindView(R.id.t5) TextView mT5;
    @BindView(R.id.ending) TextView mEnding;

    private Order order;
    /**
     * Starts empty rather than null, so a request built before any argument arrives still sends a
     * string id.
     */
    private String orderId = "";
    private DialogPlus loadingDialog;
    private Subscription timerSubscription;
    /**
     * Elapsed charge time in milliseconds. Zero means not yet seeded, which lets refreshOrder
     * start the timer only once.
     */
    private long timeOffset;
    private BannerAds bannerAd;
    /**
     * Filled in onViewCreated in the order t0 to t5, matching the order of the six digits
     * updateClock writes.
     */
    private List<TextView> timeDigitViews = new ArrayList<>();
    /**
     * Read from the "type" argument; a value of 1 makes onActivityResult report RESULT_OK.
     */
    private int chargeType = 0;

    /**
     * Shows a progress dialog, loads the order detail on the io scheduler and handles the response
     * on the activity's handler when it is a BaseActivity, otherwise on the main thread. Statuses
     * -500 and 200 open this fragment; 800, 1000 and 2000 open ChargeEndFragment with show_blance
     * false. For any other status the dialog is dismissed and nothing opens.
     */
    public static void openChargeByOrderId(final Activity activity, String orderId) {
        final ContentDialog progressDialog = ContentDialog.create(activity).show();
        Scheduler scheduler = activity instanceof BaseActivity
                ? HandlerSchedulers.from(((BaseActivity) activity).getHandler())
                : AndroidSchedulers.mainThread();
        ApiClient.create(OrderApi.class)
                .getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(new Action1<ApiResponse<Order>>() {
                    @Override
                    public void call(ApiResponse<Order> response) {
                        progressDialog.dismiss();
                        if (response.isSuccess()) {
                            switch (response.getData().getStatus()) {
                                case -500:
                                case 200:
                                    Bundle bundle = new Bundle();
                                    // The "ORDER" key matches the one onCreate reads, so the
                                    // screen can bind the order before its first refresh.
                                    bundle.putString("order_id", response.getData().getOrderId());
                                    bundle.putSerializable("ORDER", response.getData());
                                    Navigation.startFragmentFromActivity(activity, ChargingFragment.class, bundle);
                                    break;
                                case 800:
                                case 1000:
                                case 2000:
                                    bundle = new Bundle();
                                    bundle.putBoolean("show_blance", false);
                                    bundle.putString("order_id", response.getData().getOrderId());
                                    // ChargeEndFragment receives the order under the lowercase key
                                    // "order", not the "ORDER" key used for this fragment.
                                    bundle.putSerializable("order", response.getData());
                                    Navigation.startFragmentFromActivity(activity, ChargeEndFragment.class, bundle);
                                    break;
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        progressDialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(e);
                    }
                });
    }

    /**
     * Each argument key is optional and checked on its own, so any subset may be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        if (getArguments() != null && getArguments().containsKey("order_id")) {
            orderId = getArguments().getString("order_id");
        }
        if (getArguments() != null && getArguments().containsKey("ORDER")) {
            order = (Order) getArguments().getSerializable("ORDER");
        }
        if (getArguments() != null && getArguments().containsKey("type")) {
            chargeType = getArguments().getInt("type");
        }
        // A charge started over Bluetooth comes as its offline order.
        if (getArguments() != null && getArguments().containsKey("offline_order")) {
            order = ((OfflineOrder) getArguments().getSerializable("offline_order")).toOrder();
            orderId = order.getOrderId();
        }
    }

    @Override
    protected String getPageName() {
        return "共享充电";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging, container, false);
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
                getActivity().finish();
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // Pull-to-refresh only hides the spinner at once; the periodic poll is what actually
        // refreshes the data.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        timeDigitViews.add(mT0);
        timeDigitViews.add(mT1);
        timeDigitViews.add(mT2);
        timeDigitViews.add(mT3);
        timeDigitViews.add(mT4);
        timeDigitViews.add(mT5);
        // Binds whatever order came in the arguments; bindOrder ignores null, and the first poll
        // fills the views later.
        bindOrder(order);
        // Starts the three-second polling loop that drives the timer and the move to the end
        // screen.
        refreshOrder(3);
        // Reads the station id from the order argument.
        loadBanner();
    }

    @OnClick({R.id.ad, R.id.end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.end:
                // The charge ends only after the user confirms in this dialog.
                CenterDialog.create(getContext(), "提示", "是否结束充电?", "取消", null, "确定", (dialog, innerView) -> {
                    dialog.dismiss();
                    endCharging();
                }).show();
                break;
            case R.id.ad:
                if (bannerAd != null) {
                    // Records a click event for this ad id before any navigation.
                    WelcomeActivity.trackAdsEvent(bannerAd.getAdsId(), 3, 2);
                    if (bannerAd.getLinkUrl() != null && bannerAd.getLinkUrl().trim().length() > 0) {
                        // A URL that CouponUrlHandler accepts is handled there and stops here; any
                        // other URL opens in BrowseFragment, and the ad dialog is also shown.
                        if (CouponUrlHandler.handleUrl(this, bannerAd.getLinkUrl())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", bannerAd.getLinkUrl());
                        Navigation.startFragment(this, BrowseFragment.class, bundle);
                        DialogHelper.showAdDialog(this, bannerAd.getLinkContent());
                    } else if (bannerAd.getLinkContent() != null) {
                        DialogHelper.showAdDialog(this, bannerAd.getLinkContent());
                    }
                }
                break;
        }
    }

    /**
     * A result for request 102 comes from ChargeEndFragment. RESULT_OK is passed up to the host
     * activity when request 102 or charge type 1 applies, and the activity finishes for every
     * result, OK or not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            if (chargeType == 1) {
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
        getActivity().finish();
    }

    /**
     * Sends a stop request for orderId. On success it stops the local timer and leaves a loading
     * dialog in loadingDialog. The charge itself is closed by polling: when refreshOrder sees a
     * status outside 0, 200 and -500, it dismisses that dialog and opens the end screen.
     */
    private void endCharging() {
        final DialogPlus progressDialog = ContentDialog.create(getContext()).show().getDialog();
        Map<String, Object> request = new HashMap<>();
        request.put("orderId", orderId);
        ApiClient.create(OrderApi.class)
                .stopCharging(new JsonRequestBody(request))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        progressDialog.dismiss();
                        if (response.isSuccess()) {
                            ToastUtils.show("结束成功");
                            loadingDialog = ContentDialog.create(getContext()).show().getDialog();
                            if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
                                timerSubscription.unsubscribe();
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        progressDialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(e);
                    }
                });
    }

    /**
     * A null order leaves the views unchanged. Status -500 shows the failure tip and image, hides
     * the duration and disables End; status 200 does the reverse. Any other status, such as 0,
     * keeps the visibility and enabled state set by the last bind.
     */
    private void bindOrder(final Order order) {
        if (null != order) {
            if (order.getStatus() == -500) {
                mFailTips.setVisibility(View.VISIBLE);
                mFailImage.setVisibility(View.VISIBLE);
                mDurationLayout.setVisibility(View.GONE);
                mStatus.setText("设备离线");
                mEnd.setEnabled(false);
                mEnd.setTextColor(getResources().getColor(R.color.textColorHint));
            } else if(order.getStatus() == 200) {
                mFailTips.setVisibility(View.GONE);
                mFailImage.setVisibility(View.GONE);
                mDurationLayout.setVisibility(View.VISIBLE);
                mStatus.setText("已充时长");
                mEnd.setEnabled(true);
                mEnd.setTextColor(getResources().getColor(R.color.textColor));
            }
            // The prepaid amount is shown with a yuan sign prefix after FormatUtils.formatPrice.
            mAmount.setText(String.format("¥%s", FormatUtils.formatPrice(order.getPrepayAmount())));
            mName.setText(order.getStationName());
            mNumber.setText(order.getEqNum());
            mSocket.setText(order.getPortNum());
            // Redraws the six digit views from timeOffset and returns the HH:mm:ss text for mTime.
            String time = updateClock();
            mTimeLayout.setVisibility(View.GONE);
            mTime.setText(time);
            if (order.isPhoneVisible()) {
                mProblem.setVisibility(View.VISIBLE);
                String tip = "充电时出现问题？请联系运营商";
                SpannableStringBuilder clickableSpan = new SpannableStringBuilder(tip);
                // The span opens a call dialog for the order's service phone, colored with the
                // main color.
                LinkSpan linkSpan = new LinkSpan(null, getResources().getColor(R.color.main_color_normal), 0, 0, false) {
                    @Override
                    public void onClick(View widget) {
                        DialogHelper.showCallDialog(getActivity(), order.getServicePhone());
                    }
                };
                linkSpan.setHighlighted(true);
                // Index 8 is just after the full-width question mark, so only the trailing phrase
                // becomes the link.
                SpanUtils.setSpan(clickableSpan, 8, "充电时出现问题？请联系运营商".length(), linkSpan);
                // Without LinkMovementMethod the TextView would not pass taps to the span.
                mProblem.setMovementMethod(LinkMovementMethod.getInstance());
                mProblem.setText(clickableSpan);
            } else {
                mProblem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats timeOffset as HH:mm:ss, writes each digit into its own view, and returns the
     * formatted text.
     */
    private String updateClock() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Subtract the UTC+8 offset so the elapsed millis are shown as a plain duration
        String time = dateFormat.format(new Date(timeOffset - 8 * 3600000));
        String digit = time.replace(":", "");
        for (int i = 0; i < digit.length(); i++) {
            timeDigitViews.get(i).setText("" + digit.charAt(i));
        }
        return time;
    }

    /**
     * Ticks every 500 ms starting at once, adding 500 to timeOffset and redrawing the clock on the
     * fragment handler. The subscription ends when the fragment is destroyed or when it is
     * unsubscribed through timerSubscription.
     */
    private void startTimer() {
        timerSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // The increment sits upstream of onBackpressureDrop, so it runs for every
                        // tick, even ones dropped before reaching the handler. Skipped redraws
                        // therefore do not slow the clock.
                        timeOffset += 500;
                    }
                })
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        updateClock();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(e);
                    }
                });
    }

    /**
     * Fetches the order detail and schedules the next fetch intervalSeconds after this request
     * started. Statuses 0, 200 and -500 keep the screen and polling going. Any other status ends
     * polling and opens the end screen. Failed or empty responses still reschedule.
     */
    private void refreshOrder(final int intervalSeconds) {
        final long requestTime = System.currentTimeMillis();
        ApiClient.create(OrderApi.class)
                .getOrderDetail(orderId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse<Order>>() {
                    @Override
                    public void call(ApiResponse<Order> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            int status = response.getData().getStatus();
                            if (status == 0 || status == 200 || status == -500) {
                                // Only the first active response sets the elapsed time, from
                                // server current time minus charge start. After that, the local
                                // timer keeps it running.
                                if (timeOffset == 0) {
                                    timeOffset = response.getData().getServerCurrentTime() - response.getData().getChargeStartTime();
                                    startTimer();
                                }
                                bindOrder(response.getData());
                            } else {
                                // Dismisses the loading dialog left by endCharging, if any, before
                                // leaving the screen.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
                                    timerSubscription.unsubscribe();
                                }
                                // RESULT_OK is set before navigating, so the host activity reports
                                // it even if the end screen returns something else.
                                getActivity().setResult(Activity.RESULT_OK);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("show_blance", true);
                                bundle.putSerializable("order_id", response.getData().getOrderId());
                                // Request code 102 makes onActivityResult pass RESULT_OK on again.
                                // The return skips rescheduling, so polling stops here.
                                Navigation.startFragment(ChargingFragment.this, ChargeEndFragment.class, bundle, 102);
                                return;
                            }
                        }
                        scheduleRefresh(requestTime, intervalSeconds);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(e);
                        scheduleRefresh(requestTime, intervalSeconds);
                    }
                });
    }

    /**
     * Delays the next poll by the interval minus the time the last request took, never below zero.
     * With an interval of 3 and a 1,200 ms request, the next poll waits 1,800 ms; a 4,000 ms
     * request polls again at once.
     */
    private void scheduleRefresh(long requestTime, final int intervalSeconds) {
        long elapsedTime = System.currentTimeMillis() - requestTime;
        long delayTime = Math.max(intervalSeconds * 1000 - elapsedTime, 0);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the poll if the view is gone, which ends the loop once the fragment's view
                // is destroyed.
                if (isViewCreated()) {
                    refreshOrder(intervalSeconds);
                }
            }
        }, delayTime);
    }

    /**
     * Asks for placement "3" ads for the order's station and shows only the first item.
     */
    private void loadBanner() {
        ApiClient.create(AdApi.class)
                .getBanner("3", order.getStationId())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(new Action1<ApiResponse<List<BannerAds>>>() {
                    @Override
                    public void call(ApiResponse<List<BannerAds>> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // Stored so that a click and the impression event can use its id and
                            // link.
                            bannerAd = response.getData().get(0);
                            // Loads into an off-screen target of original size. The drawable
                            // reaches mAd only through the listener.
                            Glide.with(getActivity())
                                    .load(response.getData().get(0).getImageUrl())
                                    .bitmapTransform(new CenterCrop(getContext()))
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide handle the error as
                                            // usual; the ad views are left unchanged.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            mAd.setImageDrawable(resource);
                                            mAd.setVisibility(View.VISIBLE);
                                            mAdLayout.setVisibility(View.VISIBLE);
                                            // Records an impression event only once the image is
                                            // actually shown.
                                            WelcomeActivity.trackAdsEvent(bannerAd.getAdsId(), 3, 1);
                                            return false;
                                        }
                                    }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(e);
                    }
                });
    }
}
