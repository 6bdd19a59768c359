/*
 * Shows one charging device's sockets and lets the user pick a socket and a charging amount, then
 * starts charging either by creating a server order (account balance, card, or an Alipay payment)
 * or by sending the start command straight over Bluetooth. The static entry point checkEmergency
 * asks the server about an emergency stop, then either shows the stop code or fetches the device,
 * its pay methods and red packets, and opens this fragment or goes to a Bluetooth connection. Once
 * opened, onCreate chooses the pay type, default product and red packet, and the user selects a
 * socket through bindSocketWithRedpacket. onStartClick then runs one of three start paths, while a
 * progress dialog runs and queryOrderStatus polls until the order leaves status 0 and the page
 * moves on. The paths share the plug, product, socket, redpacket, payType, orderId and timer
 * subscription fields.
 */
package com.evsanix.ui.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evsanix.App;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiService;
import com.evsanix.api.DeviceRedpacketApi;
import com.evsanix.api.ChargingDeviceApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.OrderApi;
import com.evsanix.api.OrderQuery;
import com.evsanix.api.ChargeRecordApi;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingPriceTemplate;
import com.evsanix.bean.ChargingProduct;
import com.evsanix.bean.ChargingSocket;
import com.evsanix.bean.Emergency;
import com.evsanix.bean.Order;
import com.evsanix.bean.PayMethod;
import com.evsanix.bean.Redpacket;
import com.evsanix.bean.SelectCardBySiteIdAndType;
import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.ui.bluetooth.BluetoothManager;
import com.evsanix.ui.home.HomeTracker;
import com.evsanix.ui.me.EcardDetailFragment;
import com.evsanix.ui.me.PayResultFragment;
import com.evsanix.ui.me.WalletFragment;
import com.obvezo.Preferences;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The HomeTracker listener role is served by onReady, which holds back the tracker callback while
 * the price tips dialog is open.
 */
public class PlugDetailFragment extends BaseFragment implements HomeTracker.Listener {

    @BindView(R.id.charge_tag)
    TextView mChargeTag;
    @BindView(R.id.offline_tips)
    View mOfflineTips;
    @BindView(R.id.socket_type)
    TextView mSocketType;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.normal_start_layout)
    ViewGroup mNormalStartLayout;
    @BindView(R.id.charge_desc)
    TextView mChargeDesc;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.pay_tips)
    TextView mPayTips;
    @BindView(R.id.detail_action)
    TextView mDetailAction;

    PlugDetailAdapter adapter;
    ChargingPlug plug;
    ChargingProduct product;
    private GridLayoutManager layoutManager;
    private DialogPlus connectDialog;
    private DialogPlus disconnectDialog;
    /**
     * Timer behind the charging progress dialog. While it is subscribed, the dialog is on screen.
     * startTimer checks it so only one dialog is shown, and unsubscribing also dismisses the
     * dialog through doOnUnsubscribe in showProgress.
     */
    private Subscription subscription;
    /**
     * Time of the last accepted start click, used by onStartClick to drop taps that come within
     * one second of it.
     */
    private long lastClickTime;
    /**
     * Pay mode used by the start paths. Value 3 sends the store card id, 2 sends the month card
     * id, 1 goes through the Alipay order calls, and 0 is checked against the pay method's account
     * amount. payTypeCode turns it into the request code.
     */
    private int payType;
    /**
     * Order id from the latest order response. onStartClick sets it to null before an offline
     * start, and it is passed to the Bluetooth start command and to the order polling.
     */
    String orderId;
    private PriceChooseDialog priceDialog;
    private ChargingSocket socket;
    private List<ChargingProduct> products;
    private DialogPlus tipsDialog;
    private Redpacket redpacket;
    /**
     * Tracker callback received by onReady while the tips dialog was showing. It runs once, when
     * that dialog is dismissed.
     */
    private HomeTracker.Callback pendingCallback;
    private String redEnvelopeId;
    /**
     * Set to true only when the red envelope id from the arguments matched one of the plug's red
     * packets. It makes isRedEnvelopeApplied keep that packet when a socket is bound.
     */
    private boolean redEnvelopeApplied;
    /**
     * Memo for pickFullProduct. Once set, later calls return it whatever list or default they are
     * given.
     */
    private ChargingProduct cachedProduct;
    /**
     * Last price chosen, read from the "charge_preset_price" preference with -1 when it was never
     * stored. onStartClick stores 0 for mode-0 products and the product price otherwise.
     */
    private int presetPrice;
    /**
     * Set by submitOrderWithRedEnvelope when a Bluetooth order is sent without its red packet. The
     * progress dialog reads it on every tick to show or hide its label.
     */
    private boolean notUseRedpacket;
    /**
     * Progress in the range 0 and up, advanced by showProgress. It reaches 1.0 after the dialog's
     * nominal number of seconds.
     */
    private double progress;
    private ChargingProduct fullProduct;
    private ChargingProduct freeProduct;

    /**
     * Built once and then reused, so every product list holds the same free-product instance.
     */
    private ChargingProduct getFreeProduct() {
        if (freeProduct == null) {
            freeProduct = ChargingProduct.createProduct(true, 0, 0);
        }
        return freeProduct;
    }

    /**
     * Prices a 12-hour session from the price template chosen for the plug's charging power, as
     * price per minute times 720 minutes. For example, a template price of 100 for 60 minutes
     * gives round(100 / 60 * 720) = 1200. The result is cached, so a later change of template is
     * not reflected.
     */
    private ChargingProduct getFullProduct() {
        if (fullProduct == null) {
            ChargingPriceTemplate template = getPriceTemplate();
            fullProduct = ChargingProduct.createFullProduct(Math.round(template.getPrice() * 1f / template.getMinutes() * 12 *
                    60));
        }
        return fullProduct;
    }

    final void dismissConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
    }

    /**
     * Unsubscribing also closes the progress dialog, because showProgress dismisses it in
     * doOnUnsubscribe.
     */
    final void unsubscribeTimer() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * First looks for a product matching the stored preset. A preset of 0 matches the first
     * product whose ifFullOf is 0, and any other preset must equal the product price. For example,
     * preset 300 and prices 100, 200, 300 select the 300 product. With no match, a plug with
     * isIfFullOf takes the product priced 100, and any other plug takes the 12-hour product. The
     * first raw timer is the last fallback.
     */
    private ChargingProduct pickDefaultProduct() {
        List<ChargingProduct> products = getProducts();
        ChargingProduct product = null;
        for (int i = 0; i < products.size(); i++) {
            ChargingProduct timer = products.get(i);
            if ((presetPrice == 0 ? timer.getIfFullOf() == 0 : (presetPrice == timer.getPrice()))) {
                product = timer;
                break;
            }
        }
        if (product == null) {
            if (plug.isIfFullOf()) {//充满为止
                for (int i = 0; i < products.size(); i++) {
                    ChargingProduct p = products.get(i);
                    if (100 == p.getPrice()) {
                        product = p;
                        break;
                    }
                }
            } else {
                product = getFullProduct();
            }
        }
        if (product == null) {
            product = plug.getTimerList().get(0); //默认选择第一个
        }
        return product;
    }

    /**
     * An explicit red envelope id from the arguments wins when the plug lists a packet with that
     * id, and it marks the envelope as applied. An unknown id shows a toast and falls back to the
     * best packet for the current product price. So product must already be set, which setupPlug
     * ensures by picking it first.
     */
    private Redpacket pickRedpacket() {
        Redpacket result = null;
        List<Redpacket> redpackets = this.plug.getRedPackets();
        if (redpackets != null && !redpackets.isEmpty()) {
            if (!TextUtils.isEmpty(this.redEnvelopeId)) {
                for (Redpacket r : this.plug.getRedPackets()) {
                    if (this.redEnvelopeId.equals(r.getId())) {
                        result = r;
                        break;
                    }
                }
                if (result != null) {
                    this.redEnvelopeApplied = true;
                    return result;
                } else {
                    ToastUtils.show("该红包不适用于当前站点");
                }
            }
            return this.findRedpacket(this.product.getPrice());
        } else {
            if (!TextUtils.isEmpty(this.redEnvelopeId)) {
                ToastUtils.show("该红包不适用于当前站点");
            }
            return null;
        }
    }

    /**
     * Plugs with more than four timers use their timer list as is. Otherwise a fixed four-entry
     * list is built: two raw timers (or the 12-hour product plus one timer), a preset-based third
     * product from pickFullProduct, and the free product. The index calls need at least three
     * timers on an isIfFullOf plug and two otherwise. The sublist passed along holds the timers
     * already shown, so a preset equal to one of them is not shown twice.
     */
    private List<ChargingProduct> buildProductList() {
        List<ChargingProduct> products;
        List<ChargingProduct> list = plug.getTimerList();
        if (hasManyTimers(plug)) {
            products = list;
        } else {
            products = new ArrayList<>();
            List<ChargingProduct> subList;
            if (plug.isIfFullOf()) {
                products.add(list.get(0));
                products.add(list.get(1));
                subList = list.subList(0, 3);
                products.add(pickFullProduct(subList, list.get(2)));
                products.add(getFreeProduct());
            } else {
                products.add(getFullProduct());
                products.add(list.get(0));
                subList = list.subList(0, 2);
                products.add(pickFullProduct(subList, list.get(1)));
                products.add(getFreeProduct());
            }
        }
        return products;
    }

    /**
     * Request code 1001 brings the updated card back through onActivityResult, which switches
     * payType and refreshes the price dialog.
     */
    private void showCardEmptyDialog() {
        CenterDialog.create(mActivity, "提示", "电子卡次数已用完，请充值",
                "取消", null, "去充值", (d, v) -> {
                    d.dismiss();
                    EcardDetailFragment.launchWithPayCard(this, plug.getMonthCard(),
                            plug.getStationId(), 1, 1001);
                }).show();
    }

    /**
     * INVISIBLE rather than GONE keeps the start row's space in the layout when the plug has no
     * timer list.
     */
    private void updateStartLayout() {
        if (plug.getTimerList() != null) {
            mNormalStartLayout.setVisibility(View.VISIBLE);
        } else {
            mNormalStartLayout.setVisibility(View.INVISIBLE);
        }
        updatePayInfo();
    }

    private void bindPlug() {
        final ChargingPlug plug = this.plug;
        getToolbar().setTitle(plug.getTitle());
        mSocketType.setText(plug.getDeviceType() == 316 ? "" :
                "");
        mChargeDesc.setText(plug.getPriceRemark());
        mChargeTag.setVisibility(plug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER ? View.VISIBLE : View.GONE);
        mOfflineTips.setVisibility(plug.isSupportBluetooth() ? View.GONE : View.VISIBLE);
        // Double-socket devices lay their sockets out two per row, and others four per row.
        this.layoutManager.setSpanCount(isDoubleSocket() ? 2 : 4);
        adapter.setItems(this.plug.getPortList());
        updateStartLayout();
    }

    private void showConnectDialog() {
        if (connectDialog == null) {
            connectDialog = ContentDialog.create(mActivity).getDialog();
        }
        if (!connectDialog.isShowing()) {
            connectDialog.show();
        }
    }

    private void showPriceDialog() {
        priceDialog = PriceChooseDialog.create(this);
    }

    /**
     * The early return keeps a second disconnect dialog from stacking on one that is already open.
     * The dialog cannot be cancelled, so the user must either leave the activity or start a
     * reconnect, which shows the connecting dialog.
     */
    final void showBluetoothDisconnected() {
        if (disconnectDialog != null && disconnectDialog.isShowing()) return;
        CenterDialog centerDialog = CenterDialog.create(mActivity, false, "提示", "蓝牙已断开, 请重新连接", "退出",
                (dialog, v) -> {
                    dialog.dismiss();
                    mActivity.finish();
                }, "重新连接", (dialog, v) -> {
                    dialog.dismiss();
                    BluetoothManager.getInstance().reconnect();
                    showConnectDialog();
                });
        centerDialog.show();
        disconnectDialog = centerDialog.getDialog();
    }

    /**
     * Opens a 60-second progress dialog unless a timer is already running, so the start paths that
     * call this more than once still show a single dialog.
     */
    private void startTimer() {
        if (subscription == null || subscription.isUnsubscribed()) {
            showProgress(60);
        }
    }

    /**
     * Sends the start command over Bluetooth with the device number, socket port, current order id
     * (null for an offline start), product mode and price, then makes sure the progress dialog is
     * running.
     */
    private void startCharging() {
        int portId = this.socket.getPortIdInt();
        int mode = product.getMode();
        int price = product.getPrice();
        BluetoothManager.getInstance().startCharging(plug.getEqNum(), portId, orderId, mode, price);
        startTimer();
    }

    public boolean canStart() {
        return socket != null && product != null;
    }

    /**
     * True when the argument envelope was matched, or when the current red packet came from a
     * socket. Because && binds tighter than ||, the socket check applies only to a non-null
     * packet.
     */
    public boolean isRedEnvelopeApplied() {
        return this.redEnvelopeApplied || this.redpacket != null && this.redpacket.isSocket();
    }

    public ChargingPlug getPlug() {
        return this.plug;
    }

    int getPayType() {
        return this.payType;
    }

    ChargingProduct getProduct() {
        return this.product;
    }

    /**
     * Mode-0 products describe either real-time billing (no-network plugs) or a prepaid amount
     * with the 12-hour limit. Other products show how many hours the price buys: from the
     * power-based template when a last charging power is known, otherwise from the product's own
     * hours. In both cases the figure is capped at "12", so 13.5 hours shows as 12. A device price
     * model of 1 adds the no-refund suffix, and any other model adds the refund suffix.
     */
    String getDescText() {
        String desc;
        boolean noRefund = this.plug.getDevicePriceModel() == 1;
        if (this.product.getMode() == 0) {
            if (this.plug.isNoNetwork()) {
                desc = "说明: 实时计算充电金额, 充满即停";
            } else {
                desc = String.format("说明: 预付%s元(最多可充12小时)", FormatUtils.formatPrice(this.product.getPrice(), "#0.##"));
            }
        } else {
            int chargingPower = plug.getChargingPower();
            if (chargingPower > 0) {
                ChargingPriceTemplate template = getPriceTemplate();
                String hint = "";
                if (plug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER) {
                    hint = String.format("根据上次有效充电功率%sW，", chargingPower);
                }
                String price = FormatUtils.formatPrice(product.getPrice(), "#0.##");
                double hours = template.getHour(product.getPrice());
                String time;
                if (hours > 12.0) {
                    time = "12";
                } else {
                    time = FormatUtils.format(hours, "#0.##");
                }
                if (plug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER) {
                    desc = String.format("说明: %s%s元可充%s小时", hint, price, time);
                } else {
                    desc = String.format("说明: %s%s元可充%s小时", hint, price, time);
                }
            } else {
                String price = FormatUtils.formatPrice(product.getPrice(), "#0.##");
                String time;
                if (product.getChargerHour() > 12.0) {
                    time = "12";
                } else {
                    time = FormatUtils.format(product.getChargerHour(), "#0.##");
                }
                if (plug.getPriceType() == ChargingPlug.PRICE_TYPE_POWER) {
                    desc = String.format("说明: %s元%s可充%s小时", price, "", time);
                } else {
                    desc = String.format("说明: %s元%s可充%s小时", price, "", time);
                }
            }
        }
        if (noRefund) {
            desc += ", 提前结束不退款";
        } else {
            desc += ", 结束后退还未使用金额";
        }
        return desc;
    }

    List<ChargingProduct> getProducts() {
        if (products == null) {
            products = buildProductList();
        }
        return products;
    }

    public Redpacket getRedpacket() {
        return this.redpacket;
    }

    public ChargingSocket getSocket() {
        return this.socket;
    }

    /**
     * Chooses the bill template whose range [minPower, maxPower) holds the plug's last charging
     * power. A power below the first template's minimum uses the first, and a power above the last
     * one's maximum uses the last. A power of zero or less, or one that fits no range, uses the
     * last. For example, with ranges [0,200) and [200,500), a power of 300 picks the second. The
     * template list must not be empty.
     */
    public ChargingPriceTemplate getPriceTemplate() {
        List<ChargingPriceTemplate> templates = plug.getBillTemplate();
        int chargingPower = plug.getChargingPower();
        ChargingPriceTemplate template = templates.get(0);
        ChargingPriceTemplate lastTemplate = templates.get(templates.size() - 1);
        if (chargingPower > 0) {
            if (chargingPower < template.getMinPower()) {
                return template == null ? lastTemplate : template;
            }
            if (chargingPower > lastTemplate.getMaxPower()) {
                return lastTemplate;
            }
            for (ChargingPriceTemplate templ : templates) {
                if (chargingPower >= templ.getMaxPower() || chargingPower < templ.getMinPower()) {
                    continue;
                }
                return templ == null ? lastTemplate : templ;
            }
            return lastTemplate;
        }
        return lastTemplate;
    }

    public boolean isDoubleSocket() {
        return this.plug != null && this.plug.isDoubleSocket();
    }

    /**
     * Decides in onStartClick whether an order must be created before charging. It is true for
     * every plug that is not marked no-network.
     */
    boolean needsNetwork() {
        return !this.plug.isNoNetwork() || "".equalsIgnoreCase(this.plug.getModel());
    }

    /**
     * For any pay type other than 2, the prepaid amount shown is the product price less the red
     * packet, clamped at zero by findPayAmount. The start button is re-enabled only once both a
     * socket and a product are chosen.
     */
    void updatePayInfo() {
        if (payType == 2) {
            mPayTips.setText("电子卡支付");
        } else {
            int price = this.findPayAmount(false);
            mPayTips.setText(String.format("预付金额: ￥%s", FormatUtils.formatPrice(price, "#0.00")));
        }
        mStart.setEnabled(canStart());
    }

    /**
     * Checks in order: socket chosen, product chosen, and for pay type 2 a month card with uses
     * left. Then a one-second debounce; the absolute difference also lets a click through after
     * the clock moves backwards. A networked plug with a live Bluetooth link creates a Bluetooth
     * order, and a networked plug without one creates a network order. A no-network plug starts
     * directly over Bluetooth with no order. The preset price is saved whichever path runs and
     * whatever its result.
     */
    void onStartClick() {
        if (socket == null) {
            ToastUtils.show("请选择充电座");
            return;
        }
        if (product == null) {
            ToastUtils.show("请选择金额");
            return;
        }
        if (payType == 2 && plug.getMonthCard().getEffectTimesNum() == 0) {
            showCardEmptyDialog();
            return;
        }
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = current;
        notUseRedpacket = false;
        if (needsNetwork()) {
            if (BluetoothManager.getInstance().isConnected()) {
                submitOrderWithRedEnvelope(payType, redpacket, false);
            } else {
                payByType(payType, redpacket);
            }
        } else {
            orderId = null;
            startCharging();
        }
        Preferences.put("charge_preset_price", product.getMode() == 0 ? 0 : product.getPrice());
    }

    /**
     * Only RESULT_OK results are handled. Code 1000 comes back from the wallet opened by
     * showInsufficientBalance and retries the start. Code 1001 comes back from the card pages: it
     * updates the plug's card and switches payType to 2 for package type 5 or to 3 for package
     * type 6.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                mActivity.finish();
            } else if (requestCode == 1000) {
                if (socket != null && product != null) {
                    onStartClick();
                }
            } else if (requestCode == 1001) {
                // The 1001 result is expected to carry a PayResultFragment.Data under "data".
                PayResultFragment.Data resultData = (PayResultFragment.Data) data.getSerializableExtra("data");
                PayMethod.Card card = plug.updateCard(resultData.cardType, resultData.cardId, resultData.cardNO,
                        resultData.balance, resultData.times);
                if (card != null) {
                    if (card.getIsPackage() == 5) {
                        payType = 2;
                    }
                    if (card.getIsPackage() == 6) {
                        payType = 3;
                    }
                }
                if (priceDialog != null) {
                    priceDialog.refreshViews();
                }
            }
        }
    }

    /**
     * charge_layout opens the price tips dialog and start runs the same checks as the start
     * button.
     */
    @OnClick({R.id.charge_layout, R.id.start, R.id.detail_action})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.charge_layout) {
            showPriceChoose(false);
        } else if (viewId == R.id.start) {
            onStartClick();
        }
    }

    /**
     * The initial pay type is chosen by priority: a valid store card gives 3, then a valid month
     * card gives 2, then a pay method with no account amount left gives 1, and any other pay
     * method, or none, gives 0. setupPlug can still switch it to 2. Only networked plugs register
     * with HomeTracker. The Bluetooth listener is replaced here, so events reach this page from
     * now on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        presetPrice = Preferences.get("charge_preset_price", -1);
        Bundle arguments = getArguments();
        this.redEnvelopeId = arguments.getString("red_envelope_id");
        ChargingPlug data = (ChargingPlug) arguments.getSerializable("data");
        if (data.hasValidStoreCard()) {
            this.payType = 3;
        } else {
            if (data.hasValidMonthCard()) {
                this.payType = 2;
            } else {
                PayMethod store = data.getPayMethod();
                if (store != null) {
                    this.payType = store.getAccountNum() <= 0 ? 1 : 0;
                } else {
                    this.payType = 0;
                }
            }
        }
        // setupPlug must run before the view is built, because onViewCreated and bindPlug read
        // plug, product and redpacket.
        this.setupPlug(data);
        if (data.isShowTemplate()) {
            this.showPriceChoose(true);
        }
        if (!data.isNoNetwork()) {
            HomeTracker.register(this, 2, 2, plug.getStationId(), plug.getEqNum(), null);
        }
        BluetoothManager.getInstance().setListener(new PlugBluetoothListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared Bluetooth manager when the page is destroyed, as opposed to when only
        // its view is destroyed.
        BluetoothManager.getInstance().release();
    }

    @Override
    public void onDestroyView() {
        // The adapter and layout manager belong to the view and are created again in
        // onViewCreated.
        adapter = null;
        layoutManager = null;
        super.onDestroyView();
    }

    /**
     * plug is already set by onCreate, so the adapter can be told whether the plug supports
     * Bluetooth. The start button stays disabled until bindPlug, through updatePayInfo, checks for
     * a socket and a product.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.finish());
        getFooter().setVisibility(View.GONE);
        // content_plug_detail is the drawer's plug page too: this page shows its socket list and
        // start row, not that page's amount and payment rows.
        mList.setVisibility(View.VISIBLE);
        mPayTips.setVisibility(View.VISIBLE);
        view.findViewById(R.id.id3).setVisibility(View.GONE);
        view.findViewById(R.id.id1).setVisibility(View.GONE);
        mStart.setEnabled(false);
        this.adapter = new PlugDetailAdapter(this, new ArrayList<>(), plug.isSupportBluetooth());
        this.layoutManager = new GridLayoutManager(mActivity, 4);
        mList.setLayoutManager(this.layoutManager);
        mList.setItemAnimator(null);
        mList.setAdapter(adapter);
        mList.setNestedScrollingEnabled(false);
        mList.setHasFixedSize(true);
        bindPlug();
    }

    /**
     * Both variants cannot be cancelled and close only with their close button. Device numbers
     * starting with "40" get a layout with no code digits, and the emergency is cleared over
     * Bluetooth with the code, under a listener made for that. The other devices show the code one
     * character per view, so the code must have at least seven characters or substring throws.
     */
    private static void showEmergencyDialog(BaseFragment fragment, String eqNum, String code) {
        Context context = fragment.getContext();
        if (eqNum.startsWith("40")) {
            CenterDialog.Builder builder = new CenterDialog.Builder(context);
            builder.setContentLayout(R.layout.dialog_emergency_x6p);
            builder.setBackgroundResource(android.R.color.transparent);
            builder.setCancelable(false);
            CenterDialog dialog = builder.build();
            dialog.show();
            DialogPlus emergencyDialog = dialog.getDialog();
            emergencyDialog.findViewById(R.id.close).setOnClickListener(v -> emergencyDialog.dismiss());
            BluetoothManager bluetooth = BluetoothManager.getInstance();
            bluetooth.setListener(new EmergencyBluetoothListener(bluetooth));
            bluetooth.clearEmergency(eqNum, code);
        } else {
            CenterDialog.Builder builder = new CenterDialog.Builder(context);
            builder.setContentLayout(R.layout.dialog_emergency);
            builder.setBackgroundResource(android.R.color.transparent);
            builder.setCancelable(false);
            CenterDialog dialog = builder.build();
            dialog.show();
            DialogPlus emergencyDialog = dialog.getDialog();

            TextView code0 = (TextView) emergencyDialog.findViewById(R.id.code0);
            TextView code1 = (TextView) emergencyDialog.findViewById(R.id.code1);
            TextView code2 = (TextView) emergencyDialog.findViewById(R.id.code2);
            TextView code3 = (TextView) emergencyDialog.findViewById(R.id.code3);
            TextView code4 = (TextView) emergencyDialog.findViewById(R.id.code4);
            TextView code5 = (TextView) emergencyDialog.findViewById(R.id.code5);
            TextView code6 = (TextView) emergencyDialog.findViewById(R.id.code6);

            code0.setText(code.substring(0, 1));
            code1.setText(code.substring(1, 2));
            code2.setText(code.substring(2, 3));
            code3.setText(code.substring(3, 4));
            code4.setText(code.substring(4, 5));
            code5.setText(code.substring(5, 6));
            code6.setText(code.substring(6, 7));

            emergencyDialog.findViewById(R.id.close).setOnClickListener(v -> emergencyDialog.dismiss());
        }
    }

    /**
     * Shown when the store card balance is below the amount. The user can top up the card (result
     * code 1001) or pay through the Alipay order path instead.
     */
    private void showLowBalanceDialog(Redpacket red) {
        CenterDialog.create(getContext(), "提示", "卡内余额小于本次充电金额\n" +
                        "请充值后再充电", "去充值", (d, v) -> {
                    d.dismiss();
                    EcardDetailFragment.launchWithPayCard(this, plug.getStoreCard(),
                            plug.getStationId(), 1, 1001);
                }, "支付宝支付", (d, v) -> {
                    d.dismiss();
                    payWithBalance(red);
                })
                .show();
    }

    /**
     * Creates an order through createAlipayOrder for the chosen socket and product. The red packet
     * id is added only while the packet's status is 0. On success the returned pay info is paid
     * and then the order is polled. Code 316 pays and then starts over Bluetooth. Codes 12, 303,
     * 304 and 312 on a Bluetooth-capable socket retry as a Bluetooth order with pay type 1,
     * without the red packet only for code 12.
     */
    private void payWithBalance(Redpacket red) {
        ContentDialog builder = ContentDialog.create(getContext());
        builder.show();
        DialogPlus dialog = builder.getDialog();
        Map<String, Object> request = new HashMap<>();
        request.put("eqNum", plug.getEqNum());
        request.put("portId", socket.getPortId());
        request.put("cost", String.valueOf(product.getPrice()));
        request.put("time", String.valueOf(product.getChargerMinute()));
        request.put("ifFullOf", String.valueOf(product.getIfFullOf()));
        if (red != null && red.getStatus() == 0) {
            request.put("redpacketId", red.getId());
        }
        ApiClient.create(ChargeRecordApi.class)
                .createAlipayOrder(new JsonRequestBody(request))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        Order order = response.getData();
                        orderId = order.getOrderId();
                        payWithAlipay(order.getPayInfo(), false);
                    } else {
                        if (response.getCode() == 316) {//支付宝支付
                            Order order = response.getData();
                            orderId = order.getOrderId();
                            payWithAlipay(order.getPayInfo(), true);
                        } else if ((response.getCode() == 12 ||
                                response.getCode() == 303 ||
                                response.getCode() == 304 ||
                                response.getCode() == 312) &&
                                socket.getBluetoothStatus() == 1) {
                            // The pay type is fixed to 1 here, matching the Alipay path this
                            // method started on.
                            submitOrderWithRedEnvelope(1, red, response.getCode() == 12 ? true : false);
                        } else {
                            if (red != null) {
                                if (response.getCode() == 505 || response.getCode() == 507) {
                                    // Storing status 505 or 507 on the packet keeps later requests
                                    // from sending its id, since only status 0 is sent, and the
                                    // price dialog redraws with the new status.
                                    red.setStatus(response.getCode());
                                    if (this.priceDialog != null) {
                                        this.priceDialog.refreshViews();
                                    }
                                }
                            }
                            CenterDialog.create(getContext(), "提示", response.getMessage(), null,
                                    null, "确定", (d, v) -> d.dismiss()).show();
                        }
                    }
                }, error -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                    Logger.error(error);
                });
    }

    /**
     * tipsDialog is non-null while the tips dialog is open. When it is dismissed, a tracker
     * callback that onReady held back runs once and is cleared.
     */
    private void showPriceChoose(boolean first) {
        final List<ChargingPriceTemplate> billTemplates = plug.getBillTemplate();
        tipsDialog = DialogHelper.showPlugPriceTips(this, plug, billTemplates, dialog -> {
                    tipsDialog = null;
                    if (pendingCallback != null) {
                        pendingCallback.invoke(this);
                        pendingCallback = null;
                    }
                });
    }

    /**
     * Ticks every 100 ms, and each tick adds 0.1 / sec to progress, so progress reaches 1.0 after
     * sec seconds. The shown percent is progress^0.35 * 100 capped at 99, which rises quickly at
     * first: with sec 60, after 6 s progress is 0.1 and shows 44%, and after 30 s it is 0.5 and
     * shows 78%. The interval never completes by itself. It ends only through unsubscribeTimer or
     * fragment destruction, and either way the dialog is dismissed.
     */
    private void showProgress(int sec) {
        this.progress = 0;
        View custom = mActivity.getLayoutInflater().inflate(R.layout.dialog_progress_charge, null);
        ContentDialog builder = ContentDialog
                .create(getContext(), false, custom);
        builder.show();
        DialogPlus dialog = builder.getDialog();
        ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progress);
        progress.setMax(sec * 1000);
        TextView progressText = (TextView) dialog.findViewById(R.id.progress_text);
        TextView notUseRedpacket = (TextView) dialog.findViewById(R.id.not_use_redpacket);
        this.subscription = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .doOnUnsubscribe(() -> dialog.dismiss())
                .subscribe((time) -> {
                    notUseRedpacket.setVisibility(this.notUseRedpacket ? View.VISIBLE : View.GONE);
                    int pg = (int) (Math.pow(this.progress, 0.35) * 100);
                    progressText.setText(String.format("%d%%", (pg > 99 ? 99 : pg)));
                    this.progress += (1 / (double) sec) * 0.1;
                }, Logger::error, () -> {
                });
    }

    /**
     * Pay types 0 and 3 map to "1", 1 maps to "0" and 2 maps to "3". Any other value throws a
     * RuntimeException, which would surface inside the request-building code.
     */
    private String payTypeCode(int payType) {
        String type;
        if (payType == 0 || payType == 3) {
            type = "1";
        } else if (payType == 1) {
            type = "0";
        } else if (payType == 2) {
            type = "3";
        } else {
            throw new RuntimeException("");
        }
        return type;
    }

    public static void checkEmergency(BaseFragment fragment, final String eqNum) {
        checkEmergency(fragment, eqNum, null);
    }

    /**
     * A types value of 3 asks for services "1,2", and any other value is sent as the number
     * itself. The first card returned opens its detail page, with card type 1 for package type 5
     * and 2 otherwise. An empty list opens the generic card page instead. Both pages report back
     * with request code 1001.
     */
    void queryEcard(int types) {
        ApiClient.create(ApiService.class)
                .selectCardBySiteIdAndType(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("siteId", plug.getStationId());
                    put("supportServices", types == 3 ? "1,2" : types);
                }}))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        if (response.getData().size() > 0) {
                            SelectCardBySiteIdAndType card = response.getData().get(0);
                            int cardType = card.getIsPackage() == 5 ? 1 : 2;
                            EcardDetailFragment.launchWithAll(this, null,
                                    card.getId(), plug.getStationId(),
                                    card.getCardServiceType(), cardType, card.getIsPackage(), 1,
                                    1001);
                        } else {
                            launchEcardDetail(types);
                        }
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, error -> ToastUtils.showError());
    }

    /**
     * The loading dialog shown here is handed on. Only an active emergency dismisses it here. A
     * failed response or a network error is treated like no emergency and goes on to fetchPlug,
     * which then owns the dialog.
     */
    public static void checkEmergency(BaseFragment fragment, final String eqNum, final String redEnvelopeId) {
        ContentDialog builder = ContentDialog.create(fragment.getContext());
        builder.show();
        DialogPlus loadingDialog = builder.getDialog();
        ApiClient.create(ChargeRecordApi.class)
                .getEmergency(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("serialNumber", eqNum);
                }}))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(fragment.getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        Emergency e = response.getData();
                        if (e.isStatus()) {//如果有急停，提示急停
                            loadingDialog.dismiss();
                            showEmergencyDialog(fragment, eqNum, e.getEmergencyCode());
                        } else {
                            fetchPlug(fragment, loadingDialog, eqNum, redEnvelopeId);
                        }
                    } else {
                        fetchPlug(fragment, loadingDialog, eqNum, redEnvelopeId);
                    }
                }, error -> {
                    fetchPlug(fragment, loadingDialog, eqNum, redEnvelopeId);
                });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_detail, container, false);
    }

    @Override
    protected String getPageName() {
        return "共享充电站";
    }

    /**
     * A red packet carried by the socket replaces the current one. If no packet counts as applied
     * after that, the best packet for the product price is chosen, so product must be set. The
     * item of the previously chosen socket and that of the new one are both refreshed in the
     * adapter, and the price dialog opens on every bind.
     */
    private void bindSocket(ChargingSocket socket) {
        ChargingSocket oldSocket = this.socket;
        this.socket = socket;
        if (socket.getRedpacket() != null) {
            this.setRedpacket(socket.getRedpacket());
        }
        if (!this.isRedEnvelopeApplied()) {
            this.setRedpacket(this.findRedpacket(this.product.getPrice()));
        }
        adapter.updateItem(oldSocket);
        adapter.updateItem(this.socket);
        mStart.setEnabled(canStart());
        showPriceDialog();
    }

    /**
     * PayTask.payV2 blocks, so it runs inside Observable.create on the io scheduler. Only the
     * result status "9000" continues. It makes sure the progress dialog runs, then either starts
     * over Bluetooth or polls the server order, whose first query is sent at once. Any other
     * status shows the SDK memo, or a default text when the memo is empty.
     */
    private void payWithAlipay(final String infoStr, boolean startCharging) {
        final Activity activity = getActivity();
        Observable.create((Observable.OnSubscribe<Map<String, String>>) subscriber -> {
            subscriber.onNext(new PayTask(activity).payV2(infoStr, true));
            subscriber.onCompleted();
        }).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(result -> {
                    if ("9000".equals(result.get("resultStatus"))) {
                        startTimer();
                        if (startCharging) {
                            startCharging();
                        } else {
                            queryOrderStatus(3, false);
                        }
                    } else {
                        String memo = result.get("memo");
                        ToastUtils.show(TextUtils.isEmpty(memo) ? "资金授权失败" : memo);
                    }
                }, e -> {
                    ToastUtils.show("支付失败");
                    Logger.error(e);
                });
    }

    private void submitOrder(int payType, Redpacket red) {
        // The progress dialog starts before the request, so it is visible while the order is
        // created. Every failure branch below stops it again.
        startTimer();

        Map<String, Object> request = new HashMap<>();
        request.put("eqNum", plug.getEqNum());
        request.put("portId", socket.getPortId());
        request.put("cost", String.valueOf(product.getPrice()));
        request.put("time", String.valueOf(product.getChargerMinute()));
        request.put("ifFullOf", String.valueOf(product.getIfFullOf()));
        request.put("payType", payTypeCode(payType));
        if (payType == 3) {
            request.put("cardId", plug.getStoreCard().getCardId());
        } else if (payType == 2) {
            request.put("cardId", plug.getMonthCard().getCardId());
        }
        // Card payments (types 2 and 3) never send a red packet, and packets whose status is not 0
        // are left out.
        if (payType != 2 && payType != 3 && red != null && red.getStatus() == 0) {
            request.put("redpacketId", red.getId());
        }

        ApiClient.create(ChargeRecordApi.class)
                .createOrder(new JsonRequestBody(request))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        orderId = response.getData().getOrderId();
                        queryOrderStatus(3, false);
                    } else {
                        // Code 316 still returns an order id, and charging then starts over
                        // Bluetooth with it instead of polling.
                        if (response.getCode() == 316) {
                            orderId = response.getData().getOrderId();
                            startCharging();
                        } else if ((response.getCode() == 12 || response.getCode() == 303 ||
                                response.getCode() == 304 || response.getCode() == 312) &&
                                socket.getBluetoothStatus() == 1) {
                            submitOrderWithRedEnvelope(payType, red, response.getCode() == 12);
                        } else if (response.getCode() == 103 || response.getCode() == 105) {
                            unsubscribeTimer();
                            showInsufficientBalance(red);
                        } else if (response.getCode() == 215) {
                            unsubscribeTimer();
                            showCardEmptyDialog();
                        } else {
                            if (red != null) {
                                if (response.getCode() == 505 || response.getCode() == 507) {
                                    red.setStatus(response.getCode());
                                    if (this.priceDialog != null) {
                                        this.priceDialog.refreshViews();
                                    }
                                }
                            }
                            unsubscribeTimer();
                            CenterDialog.create(getContext(), "提示", response.getMessage(),
                                    null, null, "确定",
                                    (d, v) -> d.dismiss()).show();
                        }
                    }
                }, error -> {
                    ToastUtils.showError();
                    unsubscribeTimer();
                });
    }

    /**
     * Here useRedEnvelope true means the order is sent without the red packet. The amount then
     * ignores the packet, no packet id is sent, and the progress dialog shows the not-used label.
     * The amount uses the payType field rather than the argument. A zero amount switches to pay
     * type 0, so a 500 product with a 500 packet costs 0 and passes the account check. Account and
     * store card balances are checked before any request is made.
     */
    private void submitOrderWithRedEnvelope(int payType, Redpacket red, boolean useRedEnvelope) {
        int price = this.findPayAmount(useRedEnvelope);
        if (price == 0) {
            payType = 0;
        }
        if (payType == 0 && this.plug.getPayMethod().getAccountNum() < price) {
            unsubscribeTimer();
            this.showInsufficientBalance(red, useRedEnvelope);
        } else if (payType == 3 && this.plug.getStoreCard().getBalance() < price) {
            unsubscribeTimer();
            this.showLowBalanceDialog(red, useRedEnvelope);
        } else {
            // Pay type 1 shows a plain loading dialog, because payWithAlipay starts the progress
            // timer only after a successful payment. Other types start the timer now.
            DialogPlus loadingDialog = null;
            if (payType == 1) {
                ContentDialog builder = ContentDialog.create(this.getContext());
                builder.show();
                loadingDialog = builder.getDialog();
            } else {
                this.startTimer();
            }
            Map<String, Object> request = new HashMap<>();
            request.put("eqNum", this.plug.getEqNum());
            request.put("portId", this.socket.getPortId());
            request.put("cost", String.valueOf(this.product.getPrice()));
            request.put("time", String.valueOf(this.product.getChargerMinute()));
            request.put("ifFullOf", String.valueOf(this.product.getIfFullOf()));
            request.put("payType", this.payTypeCode(payType));
            if (payType == 3) {
                request.put("cardId", this.plug.getStoreCard().getCardId());
            } else if (payType == 2) {
                request.put("cardId", this.plug.getMonthCard().getCardId());
            }

            if (payType != 2 && payType != 3 && red != null && red.getStatus() == 0 && !useRedEnvelope) {
                request.put("redpacketId", red.getId());
            }
            // Shown only when a packet existed and was left out, so the label is never shown for a
            // plug with no red packet.
            this.notUseRedpacket = red != null && useRedEnvelope;
            int finalPayType = payType;
            DialogPlus finalLoadingDialog = loadingDialog;
            ApiClient.create(ChargeRecordApi.class)
                    .createBluetoothOrder(new JsonRequestBody(request))
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(ProgressTransformer.create(this.getLifecycleProvider()))
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            this.orderId = response.getData().getOrderId();
                            // Pay type 1 must pay the returned Alipay message before starting over
                            // Bluetooth. Other types start at once, since the server has already
                            // charged the account or card.
                            if (finalPayType == 1) {
                                if (finalLoadingDialog != null) {
                                    finalLoadingDialog.dismiss();
                                }
                                this.payWithAlipay(response.getData().getAlipayMsg(), true);
                            } else {
                                this.startCharging();
                            }
                        } else if (response.getCode() == 103 || response.getCode() == 105) {
                            if (finalLoadingDialog != null) {
                                finalLoadingDialog.dismiss();
                            }
                            this.unsubscribeTimer();
                            this.showInsufficientBalance(red, useRedEnvelope);
                        } else if (response.getCode() == 215) {
                            if (finalLoadingDialog != null) {
                                finalLoadingDialog.dismiss();
                            }
                            this.unsubscribeTimer();
                            this.showCardEmptyDialog();
                        } else {
                            if (red != null) {
                                if (response.getCode() == 505 || response.getCode() == 507) {
                                    red.setStatus(response.getCode());
                                    if (this.priceDialog != null) {
                                        this.priceDialog.refreshViews();
                                    }
                                }
                            }
                            if (finalLoadingDialog != null) {
                                finalLoadingDialog.dismiss();
                            }
                            this.unsubscribeTimer();
                            CenterDialog.create(this.getContext(), "提示", response.getMessage(),
                                    null, null, "确定", (d, v) -> d.dismiss()).show();
                        }
                    }, error -> {
                        ToastUtils.showError();
                        if (finalLoadingDialog != null) {
                            finalLoadingDialog.dismiss();
                        }
                        this.unsubscribeTimer();
                    });
        }
    }

    /**
     * Opening the wallet with request code 1000 makes onActivityResult run onStartClick again
     * after a successful top-up. The second button goes to the Alipay order path.
     */
    private void showInsufficientBalance(Redpacket red) {
        CenterDialog.create(getContext(), "提示", "余额不足，请充值",
                "去充值", (d, v) -> {
                    d.dismiss();
                    Bundle data = new Bundle();
                    data.putInt("from", 1);
                    Navigation.startFragment(this, WalletFragment.class, data, 1000);
                }, "支付宝支付", (d, v) -> {
                    d.dismiss();
                    payWithBalance(red);
                })
                .show();
    }

    /**
     * Same choice as the one-argument version, but the second button retries the Bluetooth order
     * with pay type 1 and keeps the caller's choice about the red packet.
     */
    private void showInsufficientBalance(Redpacket red, boolean useRedEnvelope) {
        CenterDialog.create(this.getContext(), "提示", "余额不足，请充值",
                "去充值", (d, v) -> {
                    d.dismiss();
                    Bundle data = new Bundle();
                    data.putInt("from", 1);
                    Navigation.startFragment(this, WalletFragment.class, data, 1000);
                }, "支付宝支付", (d, v) -> {
                    d.dismiss();
                    this.submitOrderWithRedEnvelope(1, red, useRedEnvelope);
                })
                .show();
    }

    /**
     * The steps are ordered: the month card override needs plug, pickDefaultProduct needs plug and
     * presetPrice, and pickRedpacket needs the chosen product. The override to 2 also replaces a
     * store-card pay type chosen in onCreate.
     */
    private void setupPlug(ChargingPlug plug) {
        this.plug = plug;
        PayMethod.Card monthCard = plug.getMonthCard();
        if (monthCard != null) {
            if (monthCard.getCardStatus() == 10001 && monthCard.getEffectTimesNum() > 0) {
                this.payType = 2;//当周期次数有效时，使用周期卡次数充电
            }
        }
        this.product = this.pickDefaultProduct();
        this.redpacket = this.pickRedpacket();
    }

    /**
     * The detail call is chained to OrderQuery.query when it succeeds with a non-zero status,
     * unless the status is -500 on a Bluetooth-capable socket while disconnects are not ignored.
     * Then a missing, failed or status-0 result polls again, and that -500 case starts over
     * Bluetooth. Status 200 or -500 opens the charging page, and any other status opens the end
     * page. Each navigation stops the timer and finishes the activity.
     */
    private void queryOrderStatus(int delay, boolean ignoreBluetoothDisconnect) {
        long calledTime = System.currentTimeMillis();
        ApiClient.create(OrderApi.class)
                .getOrderDetail(orderId)
                .flatMap(response -> {
                    if (response.isSuccess() && response.getData().getStatus() != 0 &&
                            (response.getData().getStatus() != -500 ||
                                    socket.getBluetoothStatus() != 1 ||
                                    ignoreBluetoothDisconnect)) {
                        return OrderQuery.query(orderId);
                    }
                    return Observable.just(response);
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (!response.isSuccess() || response.getData() == null ||
                            response.getData().getStatus() == 0) {
                        // Errors and unfinished orders both end in a new query, so polling goes on
                        // until the order leaves status 0, the page navigates, or the view is
                        // gone.
                        scheduleQuery(calledTime, delay, ignoreBluetoothDisconnect);
                    } else if (response.getData().getStatus() == -500 && socket
                            .getBluetoothStatus() == 1 && !ignoreBluetoothDisconnect) {
                        //由于当前蓝牙是 断开， 需要发送蓝牙订单
                        startCharging();
                    } else if (response.getData().getStatus() == 200 ||
                            response.getData().getStatus() == -500) {//走蓝牙上电，由充电中页面处理
                        unsubscribeTimer();
                        Bundle data = new Bundle();
                        data.putString("order_id", response.getData().getOrderId());
                        data.putSerializable("ORDER", response.getData());
                        Navigation.startFragment(this, ChargingFragment.class, data);
                        mActivity.finish();
                    } else {
                        unsubscribeTimer();
                        Bundle data = new Bundle();
                        data.putString("order_id", response.getData().getOrderId());
                        data.putSerializable("order", response.getData());
                        Navigation.startFragment(this, ChargeEndFragment.class, data);
                        mActivity.finish();
                    }
                }, e -> {
                    Logger.error(e);
                    scheduleQuery(calledTime, delay, ignoreBluetoothDisconnect);
                });
    }

    /**
     * The listener receives the loading dialog, the plug (null when the network fetch failed) and
     * the envelope id, and the next step follows from the Bluetooth connection events.
     */
    private static void payWithBluetooth(Fragment fragment,
                                         DialogPlus loadingDialog,
                                         ChargingPlug plug
            , String eqNum, String envelopeId) {
        BluetoothManager bluetoothManager = BluetoothManager.getInstance();
        bluetoothManager.setListener(new OfflinePlugBluetoothListener(loadingDialog, plug, envelopeId, fragment, bluetoothManager));
        bluetoothManager.connect(eqNum);
    }

    /**
     * Device detail and pay methods are fetched together and merged, then both red packet lists
     * are added to the plug. Each stage has a 10 s timeout. On success the current user's stored
     * amount is refreshed from the pay method. An offline plug whose first port has Bluetooth
     * status 1, with Bluetooth enabled, goes to the Bluetooth path, and any other plug opens the
     * detail page. A failed response shows its message. Any error, timeouts included, switches to
     * a Bluetooth attempt with no plug.
     */
    private static void fetchPlug(BaseFragment fragment, DialogPlus loadingDialog, String eqNum, String envelopeId) {
        Context context = fragment.getContext();
        ChargeRecordApi api = ApiClient.create(ChargeRecordApi.class);
        DeviceRedpacketApi redpacketApi = ApiClient.create(DeviceRedpacketApi.class);
        Observable
                .zip(ApiClient.create(ChargingDeviceApi.class).getDeviceDetail(eqNum), api.getPayMethod(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("eqNum", eqNum);
                }})), PlugDetailFragment::mergePlugResponse)
                .timeout(10L, TimeUnit.SECONDS)
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        ChargingPlug plug = (ChargingPlug) response.getData();
                        return Observable
                                .zip(redpacketApi.getRedPackets(new JsonRequestBody(new HashMap<String, Object>() {{
                                    put("eqNum", plug.getEqNum());
                                }})), redpacketApi.getSocketRedPackets(new JsonRequestBody(new HashMap<String, Object>() {{
                                    put("eqNum", plug.getEqNum());
                                }})), (redPackets, socketRedPackets) -> {
                                    plug.setRedPackets(redPackets.getData());
                                    plug.setSocketRedPackets(socketRedPackets.getData());
                                    return response;
                                })
                                .timeout(10L, TimeUnit.SECONDS);
                    } else {
                        return Observable.just(response);
                    }
                })
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        // Runs on the io thread before the result reaches the UI, so the saved
                        // user shows the amount from this fetch.
                        App.currentUser().setAmount(((ChargingPlug) response.getData()).getPayMethod().getAccountNum());
                        App.setUser(App.currentUser());
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(fragment.getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        ChargingPlug plug = (ChargingPlug) response.getData();
                        // Only the first port's Bluetooth status is checked, for the whole device.
                        if (plug.isOffline() && plug.getPortList().get(0).getBluetoothStatus() == 1 &&
                                BluetoothManager.getInstance().isEnabled()) {
                            payWithBluetooth(fragment, loadingDialog, plug, eqNum, envelopeId);
                        } else {
                            loadingDialog.dismiss();
                            open(fragment, plug, envelopeId);
                        }
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.show(response.getMessage());
                    }
                }, error -> {
                    error.printStackTrace();
                    loadingDialog.dismiss();
                    View content = LayoutInflater.from(context).inflate(R.layout.dialog_loading_message, null);
                    ((TextView) content.findViewById(R.id.message)).setText("网络不稳定\n尝试蓝牙连接中");
                    DialogPlus dialog = ContentDialog.create(context, false, content).show().getDialog();
                    payWithBluetooth(fragment, dialog, null, eqNum, envelopeId);
                });
    }

    /**
     * "data" and "red_envelope_id" are the keys onCreate reads, and the envelope key is left out
     * when there is no id.
     */
    static void open(Fragment fragment, ChargingPlug plug, String envelopeId) {
        Bundle data = new Bundle();
        data.putSerializable("data", plug);
        if (envelopeId != null) {
            data.putString("red_envelope_id", envelopeId);
        }
        Navigation.startFragment(fragment, PlugDetailFragment.class, data);
    }

    /**
     * A failed device response is returned unchanged. If only the pay method call failed, its code
     * and message are copied onto the device response, which keeps its plug data. Otherwise the
     * pay method is attached to the plug.
     */
    static ApiResponse mergePlugResponse(ApiResponse plugResponse, ApiResponse payMethodResponse) {
        if (!plugResponse.isSuccess()) {
            return plugResponse;
        } else if (!payMethodResponse.isSuccess()) {
            plugResponse.setCode(payMethodResponse.getCode());
            plugResponse.setMessage(payMethodResponse.getMessage());
            return plugResponse;
        } else {
            ((ChargingPlug) plugResponse.getData()).setPayMethod((PayMethod) payMethodResponse.getData());
            return plugResponse;
        }
    }

    /**
     * Network order path used when Bluetooth is not connected. A zero amount switches to pay type
     * 0. Pay type 1 goes straight to the Alipay order. Account and store card balances are checked
     * before submitOrder creates the order.
     */
    private void payByType(int payType, Redpacket red) {
        int price = findPayAmount(false);
        if (price == 0) {
            payType = 0;
        }
        if (payType == 1) {
            payWithBalance(red);
        } else if (payType == 0 && this.plug.getPayMethod().getAccountNum() < price) {
            unsubscribeTimer();
            showInsufficientBalance(red);
        } else if (payType == 3 && this.plug.getStoreCard().getBalance() < price) {
            unsubscribeTimer();
            showLowBalanceDialog(red);
        } else {
            submitOrder(payType, red);
        }
    }

    /**
     * Refreshes the pay text and start button. The red packet is not chosen again for the new
     * price.
     */
    void setProduct(ChargingProduct product) {
        this.product = product;
        updatePayInfo();
    }

    /**
     * Memoized on the first call. A preset below the first template's price or above the last
     * template's 12-hour price uses the default, and so does a preset equal to one of the excluded
     * products. Any other preset other than -1 or 0 becomes a custom product priced at the preset.
     * Its hours are the preset divided by the first timer's price per hour: a first timer of 100
     * for 2 hours gives 50 per hour, so preset 300 buys 6 hours.
     */
    private ChargingProduct pickFullProduct(List<ChargingProduct> excludes, ChargingProduct defaultProduct) {
        if (cachedProduct == null) {
            List<ChargingPriceTemplate> templates = plug.getBillTemplate();
            int startingPrice = templates.get(0).getPrice();
            ChargingPriceTemplate lastTemplate = templates.get(templates.size() - 1);
            int fullPrice = Math.round(lastTemplate.getPrice() * 1f / lastTemplate.getMinutes() * 12 * 60);
            if (presetPrice < startingPrice || presetPrice > fullPrice) {
                cachedProduct = defaultProduct;
            }
            if (cachedProduct == null) {
                for (ChargingProduct product : excludes) {
                    if (product.getPrice() == presetPrice) {
                        cachedProduct = defaultProduct;
                    }
                }
            }
            if (cachedProduct == null && presetPrice != -1 && presetPrice != 0) {
                ChargingProduct product = plug.getTimerList().get(0);
                cachedProduct = ChargingProduct.createProduct(false, presetPrice,
                        presetPrice / (product.getPrice() / product.getChargerHour()));
            } else {
                cachedProduct = defaultProduct;
            }

        }
        return cachedProduct;
    }

    /**
     * More than four timers means the device's own list is shown instead of the built four-entry
     * list.
     */
    boolean hasManyTimers(ChargingPlug plug) {
        List<ChargingProduct> t = plug.getTimerList();
        return t != null && t.size() > 4;
    }

    /**
     * Waits only for what is left of the delay after the last call. With delay 3, a call that took
     * 1200 ms waits 1800 ms, and one that took 4000 ms runs again at once. Polling stops once the
     * view is gone.
     */
    private void scheduleQuery(long calledTime, int delay, boolean ignoreBluetoothDisconnect) {
        long timeUsed = System.currentTimeMillis() - calledTime;
        long delayTime = Math.max(delay * 1000 - timeUsed, 0);
        this.getHandler().postDelayed(() -> {
            if (this.isViewCreated()) {
                this.queryOrderStatus(delay, ignoreBluetoothDisconnect);
            }
        }, delayTime);
    }

    /**
     * A current packet with a bc code is dropped first, so it does not carry over to another
     * socket. A socket packet without an id must be grabbed first (trigger type 9, with the
     * socket's bc code). The socket is bound only if the grab succeeds, with the packet marked as
     * a socket packet. A failed grab leaves the old selection.
     */
    public void bindSocketWithRedpacket(ChargingSocket socket) {
        if (this.redpacket != null && !TextUtils.isEmpty(this.redpacket.getBcCode())) {
            this.redpacket = null;
        }
        Redpacket redpacket = socket.getRedpacket();
        if (redpacket != null && TextUtils.isEmpty(redpacket.getId())) {
            DialogPlus loadingDialog = ContentDialog.create(this.mActivity).show().getDialog();
            ApiClient.create(DeviceRedpacketApi.class)
                    .grabRedpacket(new JsonRequestBody(new HashMap<String, Object>() {{
                        put("redId", redpacket.getRedId());
                        put("triggerType", 9);
                        put("money", redpacket.getRedpacketMoney());
                        put("eqNum", null);
                        put("orderId", null);
                        put("bcCode", socket.getBcCode());
                    }}))
                    .subscribeOn(Schedulers.io())
                    .compose(ProgressTransformer.create(this.getLifecycleProvider()))
                    .subscribe((response) -> {
                        loadingDialog.dismiss();
                        if (response.isSuccess()) {
                            ToastUtils.show(String.format("恭喜, 成功抢到%s元!\n红包5分钟内有效", FormatUtils.formatPrice(response.getData().getRedpacketMoney())));
                            redpacket.setId(response.getData().getId());
                            redpacket.setSocket(true);
                            this.bindSocket(socket);
                        } else {
                            ToastUtils.show(response.getMessage());
                        }

                    }, (throwable) -> {
                        loadingDialog.dismiss();
                        ToastUtils.showError();
                    });
        } else {
            this.bindSocket(socket);
        }
    }

    /**
     * Leaves redEnvelopeApplied as it was, unlike the two-argument version.
     */
    public void setRedpacket(Redpacket redpacket) {
        this.redpacket = redpacket;
    }

    public void setRedpacket(Redpacket redpacket, boolean redEnvelopeApplied) {
        this.redpacket = redpacket;
        this.redEnvelopeApplied = redEnvelopeApplied;
    }

    /**
     * Runs the tracker callback at once unless the tips dialog is open, in which case its dismiss
     * listener runs it later.
     */
    @Override
    public void onReady(HomeTracker.Callback callback) {
        if (tipsDialog == null) {
            callback.invoke(this);
        } else {
            pendingCallback = callback;
        }
    }

    /**
     * Sorts a copy by amount, ascending, and keeps the largest packet not above the price. If none
     * fits, it keeps the smallest. For packets 3, 5 and 8, price 6 picks 5 and price 2 picks 3. A
     * null list gives null, and the plug's own list keeps its order.
     */
    protected Redpacket findRedpacket(int price) {
        List<Redpacket> redPackets = this.plug.getRedPackets();
        if (redPackets == null) {
            return null;
        } else {
            List<Redpacket> red = new ArrayList<>(redPackets.size());
            red.addAll(redPackets);
            Collections.sort(red, (o1, o2) -> o1.getRedpacketMoney() - o2.getRedpacketMoney());
            Redpacket selected = null;
            Iterator iterator = red.iterator();

            while (iterator.hasNext()) {
                Redpacket r = (Redpacket) iterator.next();
                if (selected == null || r.getRedpacketMoney() <= price) {
                    selected = r;
                }
            }

            return selected;
        }
    }

    /**
     * The second button retries the Bluetooth order with pay type 1, keeping the caller's choice
     * about the red packet.
     */
    private void showLowBalanceDialog(Redpacket red, boolean notUseRedpacket) {
        CenterDialog.create(this.getContext(), "提示", "卡内余额小于本次充电金额\n" +
                "请充值后再充电", "去充值", (d, v) -> {
            d.dismiss();
            EcardDetailFragment.launchWithPayCard(this, this.plug.getStoreCard(),
                    this.plug.getStationId(), 1, 1001);
        }, "支付宝支付", (d, v) -> {
            d.dismiss();
            this.submitOrderWithRedEnvelope(1, red, notUseRedpacket);
        })
                .show();
    }

    /**
     * The red packet is subtracted only when it exists, is not being skipped, and the pay type is
     * neither 2 nor 3. The result never goes below zero: a 500 product with an 800 packet costs 0.
     */
    public int findPayAmount(boolean notUseRedpacket) {
        int price;
        if (this.redpacket != null &&
                !notUseRedpacket &&
                this.payType != 2 &&
                this.payType != 3) {
            price = this.product.getPrice() - this.redpacket.getRedpacketMoney();
        } else {
            price = this.product.getPrice();
        }

        return Math.max(0, price);
    }

    /**
     * Only stores the value. The pay text and start button are refreshed only by a later
     * updatePayInfo call.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * A site device type of 3 is passed as 2 and any other value unchanged. The card page reports
     * back with request code 1001.
     */
    private void launchEcardDetail(int types) {
        int deviceType = plug.getSiteDeviceType();
        int newType = deviceType == 3 ? 2 : deviceType;
        EcardDetailFragment.launchWithIdsAndTypes(this, null, plug.getStationId(),
                newType, types, 1, 1001);
    }
}
