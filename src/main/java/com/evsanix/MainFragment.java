/*
 * Drives the home screen: a banner carousel, scan and code-entry points for starting a charge, a
 * side drawer with the user's profile and account pages, and a badge counting the charging orders
 * in progress. Login state lives in App. refreshUserInfo paints the drawer header from the cached
 * user, and fetchUserInfo reloads that user from the server and then repaints. Login, logout and
 * returning from registration all end in refreshUserInfo. A poll started in onCreate queries the
 * charging list every five seconds while logged in and updates the badge, whose tag tells the
 * click handler which order to open.
 */
package com.evsanix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.RechargeApi;
import com.evsanix.api.UserApi;
import com.evsanix.ui.PlugDetailFragment;
import com.evsanix.ui.SocketDetailFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.evsanix.ui.me.ChargeRecodeFragment;
import com.evsanix.ui.me.WalletSummaryFragment;
import com.evsanix.ui.me.card.CardListFragment;
import com.evsanix.ui.me.card.CardManagerFragment;
import com.evsanix.ui.me.coupon.CouponListFragment;
import com.evsanix.ui.me.useguide.UserGuideFragment;
import com.bumptech.glide.Glide;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.obvezo.utils.DensityUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class MainFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    UltraViewPager mViewPager;
    @BindView(R.id.scan)
    TextView mScan;
    @BindView(R.id.input_code)
    TextView mInputCode;
    @BindView(R.id.nav)
    View mNav;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_content)
    LinearLayout mMainContent;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.user_info_layout)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.charge_record)
    TextView mChargeRecord;
    @BindView(R.id.blance)
    TextView mBlance;
    @BindView(R.id.charge_card)
    TextView mChargeCard;
    @BindView(R.id.guid)
    TextView mGuid;
    @BindView(R.id.exit)
    View mExit;
    @BindView(R.id.charging_orders_num)
    TextView mChargingOrdersNum;
    @BindView(R.id.charging_orders_layout)
    RelativeLayout mChargingOrdersLayout;

    /**
     * Subscription of the poll chain now running. It is replaced on every restart, including the
     * restart after an error, so showWithArgs always cancels whichever chain is live.
     */
    private Subscription chargingOrdersPoll;

    /**
     * Does nothing when logged out. Errors are only logged, and a successful response with null
     * data leaves the cached user and the header unchanged.
     */
    private void fetchUserInfo() {
        if (App.isLoggedIn()) {
            // bindUntilEvent(DESTROY) drops the request if the fragment is destroyed before the
            // server answers.
            ApiClient.create(UserApi.class).getUserInfo(App.getToken())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(HttpHelper.responseTransformer())
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // The user is stored in App before repainting because
                                // refreshUserInfo reads it back through App.currentUser(), not
                                // from this response.
                                App.setUser(response.getData());
                                refreshUserInfo();
                            }
                        }
                    }, Logger::error);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.app_name);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_main, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // With a zero initial delay the first charging-list query goes out at once, and later
        // ticks follow every 5 seconds until the fragment is destroyed.
        pollChargingOrders(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        ToolbarHelper.setHasToolbar(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_mine);

        // The toolbar's navigation icon toggles the drawer panel mNav open or closed.
        getToolbar().setNavigationOnClickListener(navView -> {
            if (mDrawerLayout.isDrawerOpen(mNav)) {
                mDrawerLayout.closeDrawers();
            } else {
                mDrawerLayout.openDrawer(mNav);
            }
        });
        getContentView().setBackgroundColor(Color.WHITE);

        BannerPagerAdapter adapter = new BannerPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        mViewPager.initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setRadius(DensityUtils.dpToPx(4.0F))
                .setStrokeWidth(DensityUtils.dpToPx(1.0F))
                .setStrokeColor(0xFFD6D6D6)
                .setNormalColor(0xFFD8D8D8)
                .setFocusColor(Color.WHITE)
                .build();
        // The banner wraps from the last page back to the first and advances on its own every 3000
        // ms.
        mViewPager.setInfiniteLoop(true);
        mViewPager.setAutoScroll(3000);
        //输入编码加下划线
        mInputCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // The header is painted from the cached user first so it appears immediately. The fetch
        // then repaints it when the fresh copy arrives.
        refreshUserInfo();

        fetchUserInfo();

        DialogHelper.showMainPageNotify(this);

        DialogHelper.showMonthCardGuide(this);
    }

    /**
     * One handler serves all twelve bound views. When logged out, most actions open
     * RegisterFragment with request code 101, and a successful result returns to onActivityResult,
     * which repaints the header. The profile views only perform this redirect and do nothing when
     * logged in. The guide opens for everyone.
     */
    @OnClick({R.id.scan, R.id.input_code, R.id.charge_record, R.id.blance, R.id.charge_card, R.id.user_info_layout,
            R.id.icon, R.id.name, R.id.guid, R.id.exit, R.id.charging_orders_layout, R.id.coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    Bundle data = new Bundle();
                    data.putInt("from", 1);
                    // "from" = 1 is the same value that handlePermissionResult puts in its bundle
                    // for request code 0.
                    requestCamera(data);
                }
                break;
            case R.id.input_code:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    DialogHelper.showCodeInputDialog(MainFragment.this, confirmView -> {
                        // The dialog hands back the code field itself. Surrounding spaces are
                        // trimmed, and an empty entry closes nothing and opens nothing.
                        String code = ((EditText) confirmView).getText().toString().trim();
                        if (!TextUtils.isEmpty(code)) {
                            PlugDetailFragment.launch(MainFragment.this, code);
                        }
                    });
                }
                break;
            case R.id.charge_record:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    Navigation.startFragment(MainFragment.this, ChargeRecodeFragment.class);
                }
                break;
            case R.id.blance:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    Navigation.startFragment(MainFragment.this, WalletSummaryFragment.class);
                }
                break;
            case R.id.charge_card:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    Navigation.startFragment(MainFragment.this, CardListFragment.class);
                }
                break;
            case R.id.user_info_layout:
            case R.id.icon:
            case R.id.name:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                }
                break;
            case R.id.guid:
                Navigation.startFragment(this, UserGuideFragment.class);
                break;
            case R.id.exit:
                CenterDialog.create(getContext(), "提示", "是否确定退出登录?", "取消", new DialogCallbacks.ButtonCallback() {
                    @Override
                    public void onButtonClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", (dialog, confirmView) -> {
                    dialog.dismiss();
                    // The logout request is sent but not awaited. The token is cleared and the
                    // header switches to the logged-out state right away, so the screen logs out
                    // even if the request fails.
                    ApiClient.create(UserApi.class).logout(App.getToken())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .compose(HttpHelper.responseTransformer())
                            .subscribeOn(Schedulers.io())
                            .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                            .subscribe(response -> Logger.debug("成功"), HttpHelper.errorHandler());
                    App.clearToken();
                    refreshUserInfo();
                    // While logged out, the poll skips its queries and so never hides the badge
                    // itself, which is why it is hidden here.
                    mChargingOrdersLayout.setVisibility(View.GONE);
                }).show();

                break;
            case R.id.charging_orders_layout:
                // The poll sets the tag to an order id only when exactly one order is charging. In
                // that case the tap opens that order directly. With several orders the tag is null
                // and the charge record list opens instead.
                Object tag = view.getTag();
                if (tag == null) {
                    Navigation.startFragment(this, ChargeRecodeFragment.class);
                } else {
                    ChargingFragment.openChargeByOrderId(getActivity(), (String) tag);
                }
                break;
            case R.id.coupon:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(MainFragment.this, RegisterFragment.class, 101);
                } else {
                    Navigation.startFragment(MainFragment.this, CouponListFragment.class);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled registration or scan leaves the
        // screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    refreshUserInfo();
                    break;
                case 1001:
                    //根据扫码结果的类型打开对应页面
                    String cardNO = data.getStringExtra("cardNO");
                    String cardNOType = data.getStringExtra("cardNOType");
                    // Routing is by substring of cardNOType, checked in this order. For example, a
                    // type containing "/alicp/" opens PlugDetailFragment with cardNO, and
                    // "/alicn/" does not contain "/cn/", so it also reaches the plug branch. A
                    // type matching none of the patterns does nothing.
                    if (cardNOType.contains("/cn/")) {
                        SocketDetailFragment.openSocketDetail(this, cardNO);
                    } else if (cardNOType.contains("/cp/") ||
                            cardNOType.contains("/alicp/") ||
                            cardNOType.contains("/alics/") ||
                            cardNOType.contains("/alicn/") ||
                            cardNOType.contains("/x5/") ||
                            cardNOType.contains("/x5s/")) {
                        PlugDetailFragment.launch(this, cardNO);
                    } else if (cardNOType.contains("/card/") ||
                            cardNOType.contains("/alicard/")) {
                        CardManagerFragment.openFromFragment(this, cardNO, -1);
                    }
                    break;
            }
        }
    }

    /**
     * MainActivity's ACTION_SHOW_MAIN (e.g. "去充电" after a recharge) brings this screen forward:
     * the drawer closes, the user is shown and fetched again, and the charging-order poll restarts
     * so the badge is current at once. The args ("from" = 1) are those of the scan entry.
     */
    public void showWithArgs(Bundle args) {
        // Views exist only after onViewCreated. Before that, only the fetch and the poll restart
        // run.
        if (isViewCreated()) {
            mDrawerLayout.closeDrawers();
            refreshUserInfo();
        }
        fetchUserInfo();
        // The old interval is cancelled first so that two chains never tick at the same time.
        if (chargingOrdersPoll != null) {
            chargingOrdersPoll.unsubscribe();
        }
        pollChargingOrders(0);
    }

    /**
     * When logged in, shows the exit entry and the username. If an image URL is set, it also loads
     * the avatar cropped to a circle with the logo as placeholder; an empty URL leaves mIcon as it
     * was. When logged out, hides exit, restores the logo and shows the login prompt.
     */
    private void refreshUserInfo() {
        if (App.isLoggedIn()) {
            mExit.setVisibility(View.VISIBLE);
            mName.setText(App.currentUser().getUsername());
            if (!TextUtils.isEmpty(App.currentUser().getImage())) {
                Glide.with(this)
                        .load(App.currentUser().getImage())
                        .placeholder(R.drawable.ic_logo)
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                                new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(getContext()).getBitmapPool()),
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(getContext())
                        })
                        .into(mIcon);
            }
        } else {
            mExit.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.ic_logo);
            mName.setText("[点击登录]");
        }
    }

    //每5秒查询一次充电中的订单,出错后重新开始查询
    private void pollChargingOrders(long delay) {
        // The error handler calls this method again to start a fresh chain 5 seconds later. The
        // failed chain has already ended, so only one poll is active at a time. Every chain stops
        // when the fragment is destroyed.
        chargingOrdersPoll = Observable.interval(delay, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter(tick -> App.isLoggedIn())
                .flatMap(tick -> ApiClient.create(RechargeApi.class).getChargingList())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Observer<ApiResponse<List<String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any error, whether from a request inside flatMap or from the interval, ends
                    // the whole chain, so polling continues only because a new chain is started
                    // here.
                    @Override
                    public void onError(Throwable e) {
                        pollChargingOrders(5);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        // This chain has no response transformer, so success is checked here.
                        // Login is checked again because a response can arrive after logout. A
                        // failed response hides the badge instead of leaving a stale count.
                        if (response.isSuccess() && App.isLoggedIn()) {
                            List<String> orders = response.getData();
                            if (orders.isEmpty()) {
                                mChargingOrdersLayout.setVisibility(View.GONE);
                            } else {
                                // For example, a list of three ids shows "3" with a null tag,
                                // while a list of one id shows "1" and tags the layout with that
                                // id for the click handler.
                                if (orders.size() == 1) {
                                    mChargingOrdersLayout.setTag(orders.get(0));
                                } else {
                                    mChargingOrdersLayout.setTag(null);
                                }
                                mChargingOrdersLayout.setVisibility(View.VISIBLE);
                                mChargingOrdersNum.setBackgroundResource(R.drawable.bg_n_charging);
                                mChargingOrdersNum.setText(String.valueOf(orders.size()));
                            }
                        } else {
                            mChargingOrdersLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void handlePermissionResult(int requestCode, int[] grantResults) {
        // Any other request code is forwarded to the base overload with a null bundle.
        if (requestCode == 0) {
            Bundle data = new Bundle();
            data.putInt("from", 1);
            handlePermissionResult(data, requestCode, grantResults);
        } else {
            handlePermissionResult(null, requestCode, grantResults);
        }
    }
}
