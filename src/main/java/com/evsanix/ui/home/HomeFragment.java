/*
 * Runs the home screen: an auto-scrolling banner pager of advertisements, a notice bar, and
 * buttons for scanning or typing a charger code and for opening cards, common stations and red
 * envelopes. onCreate seeds a local guide banner and may show a dialog, createContentView starts
 * the advertisement request, and onViewCreated builds the pager and draws the notice bar. Each
 * onResume fetches the latest notice, starts a 30-second pending-order poll bound to the next
 * pause, and restarts banner auto-scroll. The fields notify, pendingOrderIds and unpaidOrderCount
 * are shared by refreshNotifyBar, the click handler and the unpaid check, and scanSource carries a
 * scan's origin from startScanFor to onActivityResult.
 */
package com.evsanix.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmetia.Subscribe;

import com.evsanix.App;
import com.evsanix.DialogHelper;
import com.evsanix.PendingListStore;
import com.evsanix.R;
import com.evsanix.TabNavigator;
import com.evsanix.api.AdService;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.evsanix.api.PendingOrderService;
import com.evsanix.bean.Advertisement;
import com.evsanix.bean.Notify;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.message.NotifyPageFragment;
import com.evsanix.ui.bluetooth.BluetoothFragment;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.evsanix.ui.charge.ChargeOrderHolder;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.charge.PlugDetailFragment;
import com.evsanix.ui.home.door.OpenDoorFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.evsanix.ui.me.EcardContainerFragment;
import com.evsanix.ui.me.card.CardManagerFragment;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.event.EventMessage;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeFragment extends BluetoothFragment {

    @BindView(R.id.viewPager)
    UltraViewPager mViewPager;
    @BindView(R.id.ecard)
    TextView mEcard;
    @BindView(R.id.common_site)
    TextView mCommonSite;
    @BindView(R.id.red_envelope)
    TextView mRedEnvelope;
    @BindView(R.id.notify_desc)
    TextView mNotifyDesc;
    @BindView(R.id.notify_time)
    TextView mNotifyTime;
    @BindView(R.id.notify_check)
    TextView mNotifyCheck;
    @BindView(R.id.code_scan)
    View mCodeScan;
    @BindView(R.id.code_input)
    TextView mCodeInput;

    /**
     * Holds the guide banner from onCreate until showAdvertisements replaces its contents; both
     * pager adapters receive a copy of it, not the list itself.
     */
    private List<Advertisement> advertisements = new ArrayList<>();
    /**
     * In-progress order ids, where null counts as none; onNotify code 102 resets it to null. The
     * notice-bar click opens the last id in the list.
     */
    List<String> pendingOrderIds;
    /**
     * Number of unpaid orders; checkNoUnpaidOrders blocks new charging once it reaches 3, and
     * onNotify code 102 resets it to 0.
     */
    int unpaidOrderCount;
    private Notify notify;
    /**
     * The source of the scan under way, read back when its result comes: ScanFragment returns
     * only the code and its type.
     */
    private String scanSource;

    /**
     * Returns true while fewer than 3 orders are unpaid, e.g. 2 passes. At 3 or more it shows a
     * dialog whose confirm button switches to the charge tab, and returns false so the caller
     * stops.
     */
    private boolean checkNoUnpaidOrders() {
        if (unpaidOrderCount < 3) {
            return true;
        }
        CenterDialog.create(mActivity, "提示", "您有未支付的充电订单, 请支付后再开启充电", "取消", null, "去支付",
                (d, v) -> {
                    d.dismiss();
                    TabNavigator.switchTab(mActivity, "tab_charge");
                }).show();
        return false;
    }

    /**
     * Builds a one-item list that points at a bundled HTML page; it is used as the first banner
     * and again whenever the server returns an empty list.
     */
    private List<Advertisement> createGuideAdvertisements() {
        List<Advertisement> ads = new ArrayList<>();
        Advertisement advertisement = new Advertisement();
        advertisement.setLinkUrl("file:///android_asset/guide/index.html");
        advertisement.setImageRes(R.drawable.img_banner_guide);
        ads.add(advertisement);
        return ads;
    }

    final void refreshNotifyBar() {
        // Skips every update unless isViewCreated() returns true, because the bound text views are
        // written below.
        if (!isViewCreated()) {
            return;
        }

        // Priority order: App.isLoggedIn() false, then any in-progress order, then the last fetched notice,
        // then the default welcome text.
        if (!App.isLoggedIn()) {
            mNotifyDesc.setText("尚未登录，请登录后开启充电");
            mNotifyTime.setVisibility(View.GONE);
            mNotifyCheck.setVisibility(View.GONE);
            return;
        }

        // Adds charging orders from ChargeOrderHolder to pending ids, e.g. 0 charging and 2
        // pending gives 2 and the unfinished-order text.
        int chargingCount = ChargeOrderHolder.Singleton.getInstance().getChargingCount();
        int inProgressCount = chargingCount + (pendingOrderIds != null ? pendingOrderIds.size() : 0);
        if (inProgressCount > 0) {
            mNotifyDesc.setText("您有未完成的充电订单");
            mNotifyTime.setVisibility(View.GONE);
            mNotifyCheck.setVisibility(View.VISIBLE);
        } else if (notify != null) {
            mNotifyDesc.setText(notify.getContent());
            mNotifyTime.setText(notify.getTimeStr());
            mNotifyTime.setVisibility(View.VISIBLE);
            mNotifyCheck.setVisibility(View.GONE);
        } else {
            mNotifyDesc.setText("欢迎加入示例能源!");
            mNotifyTime.setText(null);
            mNotifyTime.setVisibility(View.GONE);
            mNotifyCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the banner list; errors are only logged, so the current banners stay.
     */
    private void loadAdvertisements() {
        Map<String, Object> map = new HashMap<>();
        map.put("adsType", 2);
        map.put("adLocation", 1);
        map.put("stationId", null);
        ApiClient.create(AdService.class).getAdvertisements(new JsonRequestBody(map))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(r -> {
                    // The list is replaced only on success with non-null data and when
                    // isIntermediate() or App.isLoggedIn() holds; otherwise the current banners stay.
                    if (r.isSuccess()
                            && r.getData() != null
                            && (r.isIntermediate() || App.isLoggedIn())) {
                        List<Advertisement> data = r.getData();
                        if (data.isEmpty()) {
                            // An empty server list falls back to the guide banner rather than
                            // leaving the pager with nothing to show.
                            showAdvertisements(createGuideAdvertisements());
                        } else {
                            showAdvertisements(data);
                        }
                    }
                }, Logger::error);
    }

    private void loadNotify() {
        // Logged out, nothing is fetched; refreshNotifyBar shows the login prompt in that state
        // anyway.
        if (!App.isLoggedIn()) {
            return;
        }
        ApiClient.create(NotifyService.class).getLatestNotify(new JsonRequestBody(new HashMap<String, Object>() {{
            put("rubbish", "rubbish");
        }}))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(s -> {
                    if (s.isSuccess()) {
                        // A successful response replaces notify even when its data is null, and
                        // the bar then falls back to the welcome text; errors are only logged and
                        // keep the old notice.
                        notify = s.getData();
                        refreshNotifyBar();
                    }
                }, Logger::error);
    }

    /**
     * Shows a dialog with a custom layout, sized to the intrinsic width of a banner drawable; one
     * button dismisses it, the other opens an external link and then dismisses.
     */
    private void showDeprecatedDialog() {
        CenterDialog.Builder builder = new CenterDialog.Builder(mActivity);
        builder.setContentLayout(R.layout.dialog_deprecated);
        builder.setBackgroundResource(R.drawable.bg_border_corners8_white);
        builder.setWidth(ContextCompat.getDrawable(mActivity, R.drawable.ic_deprecated_banner).getIntrinsicWidth());
        CenterDialog centerDialog = builder.build();
        centerDialog.show();
        DialogPlus dialog = centerDialog.getDialog();
        dialog.findViewById(R.id.dismiss).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.submit).setOnClickListener(view -> {
            // startActivity throws when no installed app handles the first URI, so the catch opens
            // a web URI in a browser instead.
            try {
                // 跳转到支付宝
                Uri uri = Uri.parse("alipays://platformapi/startapp?appId=ALIPAY_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Uri alipay = Uri.parse("https://alipay.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, alipay);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
            dialog.dismiss();
        });
    }

    /**
     * Each tick emits the stored "pending_list" first and then the server's list, through concat.
     * Every item, the stored one included, is saved again under that key before it reaches
     * PendingOrderSubscriber, which is given this fragment.
     */
    private void pollPendingOrders() {
        // Ticks start at once and repeat every 30 seconds, but only while App.isLoggedIn() holds. The
        // retryWhen handler maps each error to a 30-second timer. The chain is given
        // FragmentEvent.PAUSE, and onResume calls this method again each time.
        Observable.interval(0L, 30L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .filter(v -> App.isLoggedIn())
                .flatMap(v -> Observable.concat(PendingListStore.cached("pending_list"), ApiClient.create(PendingOrderService.class).getPendingList()))
                .retryWhen(f -> f.flatMap(error -> Observable.timer(30L, TimeUnit.SECONDS)))
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .doOnNext(PendingListStore.save("pending_list"))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new PendingOrderSubscriber(this));
    }

    /**
     * Starts a scan with no source, so the result is routed without one.
     */
    public void startScan() {
        startScanFor(null);
    }

    /**
     * The unpaid check lives here, so both the scan button and outside callers pass through it
     * before the camera is requested.
     */
    public void startScanFor(String source) {
        if (!checkNoUnpaidOrders()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        // The source is kept for the 1001 result branch.
        scanSource = source;
        requestCamera(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only request code 1001 is handled; any other code falls through the switch.
        switch (requestCode) {
            case 1001:
                String cardNO = data.getStringExtra("cardNO");
                String cardNOType = data.getStringExtra("cardNOType");
                // An empty type sends the bare code to openPlugOrDoor; otherwise path segments in
                // the type decide. The "/alicp/u8/" test must stay before the "/alicp/" test,
                // because such a type also contains "/alicp/" and would otherwise open the plug
                // page. A type that matches no segment does nothing.
                if (TextUtils.isEmpty(cardNOType)) {
                    openPlugOrDoor(cardNO, scanSource);
                } else if (cardNOType.contains("/alicp/u8/")) {
                    // go to door page
                    OpenDoorFragment.openByDeviceCode(this, cardNO);
                } else if (cardNOType.contains("/cp/") || cardNOType.contains("/alicp/")
                        || cardNOType.contains("/alics/") || cardNOType.contains("/alicn/")
                        || cardNOType.contains("/x5/") || cardNOType.contains("/x5s/")) {
                    PlugDetailFragment.checkEmergency(this, cardNO, scanSource);
                } else if (cardNOType.contains("/card/") || cardNOType.contains("/alicard/")) {
                    CardManagerFragment.openFromFragment(this, cardNO, -1);
                }
                break;
        }
    }

    /**
     * Codes starting with "83" open the door page and all others go to the plug check, e.g.
     * "83001" opens OpenDoorFragment and "12345" opens PlugDetailFragment. plugSN must not be
     * null, since startsWith is called on it.
     */
    private void openPlugOrDoor(String plugSN, String source) {
        if (plugSN.startsWith("83")) {
            OpenDoorFragment.openByDeviceCode(this, plugSN);
        } else {
            PlugDetailFragment.checkEmergency(this, plugSN, source);
        }
    }

    /**
     * Every one of the six targets first sends a logged-out user to RegisterFragment with request
     * code 101.
     */
    @OnClick({R.id.code_scan, R.id.code_input, R.id.notify_layout, R.id.common_site, R.id.red_envelope, R.id.ecard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_input:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                // Typed-code entry checks App.isLoggedIn(), then checkBluetoothPermission(), then the
                // unpaid limit; scanning defers the unpaid check to startScanFor.
                if (!checkBluetoothPermission()) {
                    return;
                }
                if (!checkNoUnpaidOrders()) {
                    return;
                }
                // The typed text is trimmed and passed with no source, so it takes the same "83"
                // split as a scanned code that has no type.
                DialogHelper.showCodeInputDialog(this, tv -> openPlugOrDoor(((TextView) tv).getText().toString().trim(), null));
                break;
            case R.id.code_scan:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                if (!checkBluetoothPermission()) {
                    return;
                }
                startScan();
                break;
            case R.id.ecard:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                Navigation.startFragment(this, EcardContainerFragment.class);
                break;
            case R.id.common_site:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                // Opens the common station list with source type 0.
                CommonStationFragment.launch(this, 0);
                break;
            case R.id.red_envelope:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                Navigation.startFragment(this, RedEnvelopeFragment.class);
                break;
            case R.id.notify_layout:
                if (!App.isLoggedIn()) {
                    Navigation.startFragment(this, RegisterFragment.class, 101);
                    return;
                }
                // Uses the same in-progress count as refreshNotifyBar. Above 1 it switches to the
                // charge tab, exactly 1 opens that order directly with pending ids taking
                // precedence over offline orders, and 0 opens the notice page for the current
                // notice's tab type; with no notice the click does nothing.
                int chargingCount = ChargeOrderHolder.Singleton.getInstance().getChargingCount();
                int inProgressCount = chargingCount + (pendingOrderIds != null ? pendingOrderIds.size() : 0);
                if (inProgressCount > 1) {
                    TabNavigator.switchTab(mActivity, "tab_charge");
                } else if (inProgressCount == 1) {
                    Bundle bundle = new Bundle();
                    if (pendingOrderIds != null && !pendingOrderIds.isEmpty()) {
                        String pendingOrderId = pendingOrderIds.get(pendingOrderIds.size() - 1);
                        ChargingFragment.openChargeByOrderId(mActivity, pendingOrderId);
                    } else {
                        List<OfflineOrder> orders = ChargeOrderHolder.Singleton.getInstance().getOfflineOrders();
                        if (!orders.isEmpty()) {
                            OfflineOrder order = orders.get(0);
                            int realStatus = order.getRealStatus();
                            // An offline order with real status 200 or -500 opens the charging
                            // page, and any other status opens the charge-end page; both receive
                            // the order under "offline_order".
                            if (realStatus == 200 || realStatus == -500) {
                                bundle.putSerializable("offline_order", order);
                                Navigation.startFragment(this, ChargingFragment.class, bundle);
                            } else {
                                bundle.putSerializable("offline_order", order);
                                Navigation.startFragment(this, ChargeEndFragment.class, bundle);
                            }
                        } else {
                            // The count came from ChargeOrderHolder but it holds no offline order,
                            // so the charge tab is opened instead.
                            TabNavigator.switchTab(mActivity, "tab_charge");
                        }
                    }
                } else if (notify != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", notify.getTabType());
                    Navigation.startFragment(this, NotifyPageFragment.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide banner shows until the server list arrives.
        advertisements.addAll(createGuideAdvertisements());

        // Shows the dialog at most twice, each time only when more than 604800000 ms (seven days)
        // have passed since the last showing; with no stored time the default 0 lets the first
        // check pass. The count and time are saved before the dialog opens.
        int dialogCount = Preferences.get("deprecated_dialog", 0);
        long lastTime = Preferences.get("deprecated_dialog_time", 0L);
        long now = System.currentTimeMillis();
        if (dialogCount < 2 && (now - lastTime) > 604800000) {
            dialogCount++;
            Preferences.put("deprecated_dialog", dialogCount);
            Preferences.put("deprecated_dialog_time", now);
            showDeprecatedDialog();
        }
    }

    @Override
    @Subscribe
    public void onNotify(EventMessage message) {
        // Code 101 redraws the bar and then refreshes ChargeOrderHolder; 102 clears the notice,
        // pending ids and unpaid count before redrawing; 1000 refreshes the holder before
        // redrawing. Every code is then passed to the base class.
        if (message.getCode() == 101) {
            refreshNotifyBar();
            ChargeOrderHolder.Singleton.getInstance().refresh();
        } else if (message.getCode() == 102) {
            notify = null;
            pendingOrderIds = null;
            unpaidOrderCount = 0;
            refreshNotifyBar();
        } else if (message.getCode() == 1000) {
            ChargeOrderHolder.Singleton.getInstance().refresh();
            refreshNotifyBar();
        }
        super.onNotify(message);
    }

    @Override
    public void onPause() {
        // Auto-scroll stops here; the pending-order poll ends through its PAUSE binding.
        mViewPager.disableAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the notice and starts a new poll, the previous poll having been
        // bound to end at the last pause.
        loadNotify();
        pollPendingOrders();
        mViewPager.setAutoScroll(3000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, getToolbar(), getPageName());
        mViewPager.setMultiScreen(0.86667f);
        mViewPager.setItemRatio(2.34375d);
        mViewPager.setPageTransformer(false, new ScalePageTransformer());
        // The adapter gets a copy of the list, and looping is on only for more than one banner, so
        // the lone guide banner does not loop.
        AdvertisementAdapter adapter = new AdvertisementAdapter(this, new ArrayList<>(advertisements));
        mViewPager.setInfiniteLoop(advertisements.size() > 1);
        mViewPager.setAdapter(adapter);
        // refreshNotifyBar returns early until the view exists, so the bar is drawn here for the
        // first time.
        refreshNotifyBar();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Registration and the banner request run when the content view is created, before
        // onViewCreated builds the pager.
        HomeTracker.register(this, 1, 1, null, null, null);
        loadAdvertisements();
        return inflater.inflate(R.layout.content_home, parent, false);
    }

    @Override
    protected String getPageName() {
        return "首页";
    }

    /**
     * The parameter shadows the field. The field is refilled, and a new adapter is built over a
     * copy so that later changes to the field do not reach it.
     */
    private void showAdvertisements(List<Advertisement> advertisements) {
        this.advertisements.clear();
        this.advertisements.addAll(advertisements);
        AdvertisementAdapter adapter = new AdvertisementAdapter(this, new ArrayList<>(this.advertisements));
        mViewPager.setInfiniteLoop(this.advertisements.size() > 1);
        mViewPager.setAdapter(adapter);
    }

    public static class ScalePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Clamped at 1, so pages more than one position away keep the 0.9 scale.
            float realPosition = Math.min(Math.abs(position), 1);
            // Scale shrinks linearly from 1 at the center to 0.9 one page away, and stays 0.9
            // further out; for example, position 0.5 gives 0.95.
            float scale = 0.9f + (1 - realPosition) * (1 - 0.9f);
            if (position < 0) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position == 0) {
                view.setScaleX(1);
                view.setScaleY(1);
            } else {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

}
