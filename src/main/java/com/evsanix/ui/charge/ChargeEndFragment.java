/*
 * Shows the result screen for a finished charging order: price, billing mode, station, plug,
 * duration and a support link, plus an optional banner ad under the receipt. The order comes in
 * through the fragment arguments as an id, a full Order or an offline order. Right after the view
 * is created, any order passed in is drawn at once. A detail request then fetches the order by id
 * and redraws the screen with the reply. Only after that request succeeds is the banner fetched.
 * The banner's first ad then drives both the image shown and what a tap on it opens.
 */
package com.evsanix.ui.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.WelcomeActivity;
import com.evsanix.api.AdApi;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.OrderApi;
import com.evsanix.bean.BannerAds;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.bean.Order;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.CouponUrlHandler;
import com.evsanix.ui.me.ChargeRecodeFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.obvezo.utils.links.LinkSpan;
import com.obvezo.utils.text.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargeEndFragment extends BaseFragment {
    @BindView(R.id.fail) View mFail;
    @BindView(R.id.success) View mSuccess;
    @BindView(R.id.status_message) TextView mStatusMessage;
    @BindView(R.id.status_message1) TextView mStatusMessage1;

    @BindView(R.id.order_no) TextView mOrderNO;
    @BindView(R.id.free) TextView mFree;
    @BindView(R.id.blance) TextView mBlance;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.free_type) TextView mFreeType;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.number) TextView mNumber;
    @BindView(R.id.socket) TextView mSocket;

    @BindView(R.id.go_home) TextView mGoHome;
    @BindView(R.id.view_order) TextView mViewOrder;

    @BindView(R.id.free_desc_layout) View mFreeDescLayout;
    @BindView(R.id.free_desc) TextView mFreeDesc;
    @BindView(R.id.problem) TextView mProblem;
    @BindView(R.id.tips) TextView mTips;
    @BindView(R.id.ad_layout) View mAdLayout;
    @BindView(R.id.ad) ImageView mAd;

    /**
     * First ad from the banner reply, kept so that a tap on the ad can report its id and open its
     * link or content; it stays null until loadBanner gets a non-empty list.
     */
    private BannerAds bannerAd;
    /**
     * Starts as whatever the arguments carry and is replaced by the server reply in loadOrder,
     * even when that reply's data is null.
     */
    private Order order;
    /**
     * Read once from the arguments; it only picks the page title in getPageName.
     */
    private boolean showBalance = false;
    //结束界面需要订单号去查询Order 也可以直接传Order
    private String orderId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey("order_id")) {
                orderId = getArguments().getString("order_id");
            }
            // Checked after order_id, so a passed Order does not change orderId; both keys may be
            // given together.
            if (getArguments().containsKey("order")) {
                order = (Order) getArguments().getSerializable("order");
            }
            // A charge made over Bluetooth comes as its offline order.
            if (getArguments().containsKey("offline_order")) {
                // Checked last, so an offline order overrides both the plain Order and any
                // order_id given with it.
                order = ((OfflineOrder) getArguments().getSerializable("offline_order")).toOrder();
                orderId = order.getOrderId();
            }
        }
        showBalance = getArguments().getBoolean("show_blance",false);
    }

    @Override
    protected String getPageName() {
        return showBalance?"充电结算":"已完成订单";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charg_end, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());

        ToolbarHelper.setHasToolbar(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Starts the network fetch first and then draws any order already held, so the screen is
        // filled at once when an Order was passed and refreshed when the reply arrives; with no
        // order passed, showOrder returns and the view stays as inflated until the reply.
        loadOrder();
        showOrder(order);
    }

    @OnClick({R.id.go_home, R.id.view_order, R.id.ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_home:
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops
                // the activities above it, instead of stacking a new copy; this activity is then
                // finished as well.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Activity activity = getActivity();
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.view_order:
                Navigation.startFragment(this, ChargeRecodeFragment.class);
                // RESULT_OK is set before finishing so the activity that launched this screen can
                // tell the user went on to the order list.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.ad:
                if (bannerAd != null) {
                    WelcomeActivity.trackAdsEvent(bannerAd.getAdsId(), 4, 2);
                    // A non-blank link wins over link content; CouponUrlHandler gets the first try
                    // and returns false when it does not take the URL, and only then is it opened
                    // in BrowseFragment under the "url" key.
                    if (bannerAd.getLinkUrl() != null && bannerAd.getLinkUrl().trim().length() > 0) {
                        if(!CouponUrlHandler.handleUrl(this, bannerAd.getLinkUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bannerAd.getLinkUrl());
                            Navigation.startFragment(this, BrowseFragment.class, bundle);
                        }
                    } else if (bannerAd.getLinkContent() != null) {
                        DialogHelper.showAdDialog(this, bannerAd.getLinkContent());
                    }
                }
                break;
        }
    }

    /**
     * Shows a modal progress dialog and asks the order API for the detail of orderId; the dialog
     * is dismissed on every outcome, success, failure message or error. The subscription is cut at
     * DESTROY so a late reply does not touch a gone fragment.
     */
    private void loadOrder() {
        final ContentDialog dialog = ContentDialog.create(getContext());
        dialog.show();
        ApiClient.create(OrderApi.class).getOrderDetail(orderId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<Order>>() {
                    @Override
                    public void call(final ApiResponse<Order> response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // The reply replaces the field even when its data is null; showOrder
                            // is skipped in that case, and loadBanner then does nothing because it
                            // checks the same field.
                            order = response.getData();
                            if (order != null) {
                                showOrder(order);
                            }
                            // The banner is only asked for once the order detail has loaded,
                            // because its request needs the order's station id.
                            loadBanner();
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showError();
                        Logger.error(throwable);
                    }
                });
    }

    /**
     * Fills every receipt view from one order and returns at once on null. Statuses 800 and 2000
     * pick the fail or success panel; any other status leaves both panels as the layout set them,
     * while the rest of the fields are still filled.
     */
    private void showOrder(final Order order) {
        if (order == null) {
            return;
        }
        if (order.getStatus() == 800) {
            mSuccess.setVisibility(View.GONE);
            mFail.setVisibility(View.VISIBLE);
            mStatusMessage1.setText(order.getAbortReason());
        } else if (order.getStatus() == 2000) {
            mSuccess.setVisibility(View.VISIBLE);
            mFail.setVisibility(View.GONE);
            // On a success whose end was flagged unexpected, the abort reason is shown above the
            // receipt; otherwise that line is hidden.
            if (order.isEndUnexpected()) {
                mStatusMessage.setText(order.getAbortReason());
                mStatusMessage.setVisibility(View.VISIBLE);
            } else {
                mStatusMessage.setVisibility(View.GONE);
            }
        }
        // Card charger source 2 shows a price of ¥0 and the "settled with monthly card" note in
        // hint colour; every other source shows the formatted order price and hides the note.
        if (this.order.getCardChargerSource()==2) {
            mFree.setText("¥0");
        } else {
            mFree.setText("¥" + FormatUtils.formatPrice(order.getOrderPrice()));
        }

        if(this.order.getCardChargerSource()==2){
            mBlance.setText("使用月卡结算");
            mBlance.setVisibility(View.VISIBLE);
            mBlance.setTextColor(getResources().getColor(R.color.textColorHint));
        }else{
            mBlance.setVisibility(View.GONE);
        }
        mOrderNO.setText(order.getOrderId());
        mName.setText(order.getStationName());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Turns a length of time in milliseconds into HH:mm:ss by treating it as an instant. Eight
        // hours are subtracted, and the format is read in Asia/Shanghai (UTC+8), so the two
        // cancel. Example: 5,430,000 ms (1 h 30 min 30 s) minus 28,800,000 gives −23,370,000 ms,
        // which is 17:30:30 UTC on the day before the epoch and 01:30:30 in Shanghai.
        String time = format.format(new Date(order.getDuration() - 8 * 60 * 60 * 1000));
        mTime.setText(time);
        mFreeType.setText(order.getPriceRemark());
        mNumber.setText(order.getEqNum());
        mSocket.setText(order.getPortNum());
        // The price-detail row only appears for power-based pricing; tapping it opens the order's
        // bill template in a tips dialog.
        if (order.getPriceType() == ChargingPlug.PRICE_TYPE_POWER) {
            mFreeDescLayout.setVisibility(View.VISIBLE);
            mFreeDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showPlugPriceTips(ChargeEndFragment.this, null, order.getBillTemplate());
                }
            });
        } else {
            mFreeDescLayout.setVisibility(View.GONE);
        }
        // The tips line is hidden on every redraw, whatever the order.
        mTips.setVisibility(View.GONE);
        if (order.isPhoneVisible()) {
            mProblem.setVisibility(View.VISIBLE);
            final SpannableStringBuilder spanBuilder = new SpannableStringBuilder("对订单有疑问？请联系运营商");
            LinkSpan linkSpan = new LinkSpan(null, getResources().getColor(R.color.main_color_normal), 0, 0, false) {
                @Override
                public void onClick(View view) {
                    DialogHelper.showCallDialog(getActivity(), order.getServicePhone());
                }
            };
            linkSpan.setHighlighted(true);
            // Index 7 is the end of the leading question up to the full-width question mark, so
            // only the "contact the operator" part becomes the link. Tapping it opens a call
            // dialog with the order's service phone.
            SpanUtils.setSpan(spanBuilder, 7, "对订单有疑问？请联系运营商".length(), linkSpan);
            // LinkMovementMethod is needed for the TextView to route touches to the span's
            // onClick; without it the link text would show but not react.
            mProblem.setMovementMethod(LinkMovementMethod.getInstance());
            mProblem.setText(spanBuilder);
        } else {
            mProblem.setVisibility(View.GONE);
        }
    }

    /**
     * Requests banners for the order's station and uses only the first item of a non-empty list.
     * The ad views stay as inflated until Glide reports the image ready. Then the image is shown,
     * both ad views are made visible and a display event is reported for the ad.
     */
    private void loadBanner() {
        if (order != null) {
            ApiClient.create(AdApi.class).getBanner("4", order.getStationId())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(new Action1<ApiResponse<List<BannerAds>>>() {
                        @Override
                        public void call(ApiResponse<List<BannerAds>> response) {
                            if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                                // bannerAd is set before the image loads, so it is already present
                                // when onResourceReady reports the display event.
                                bannerAd = response.getData().get(0);
                                Glide.with(getActivity())
                                        .load(response.getData().get(0).getImageUrl())
                                        .bitmapTransform(new CenterCrop(getContext()))
                                        .listener(new RequestListener<String, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                // Returning false lets Glide run its own failure
                                                // handling; the ad views are left unchanged, so a
                                                // failed image keeps the ad area as inflated.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                mAd.setImageDrawable(resource);
                                                mAd.setVisibility(View.VISIBLE);
                                                mAdLayout.setVisibility(View.VISIBLE);
                                                Logger.debug("广告展示事件报告");
                                                WelcomeActivity.trackAdsEvent(bannerAd.getAdsId(),4,1);
                                                return false;
                                            }
                                        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            }
                        }
                    }, HttpHelper.errorHandler());
        }
    }
}
