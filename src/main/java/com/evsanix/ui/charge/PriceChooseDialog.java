/*
 * Builds a full-screen charging dialog that shows the chosen socket, price option, red packet and
 * payment method for a plug, and lets the user change each one before starting. All of this state
 * lives in the PlugDetailFragment passed in. Every handler writes the user's choice back to the
 * fragment, then re-reads it through the update methods, which redraw the red packet row, the pay
 * row and the prepaid-amount tips. The payment, product and red packet sub-panels sit in ViewStubs
 * and are inflated on first use. Each slides up from one root height below when shown and slides
 * back down when hidden. refreshViews redraws everything; it runs on construction and whenever a
 * sub-panel's back button is pressed.
 */
package com.evsanix.ui.charge;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.R;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingPriceTemplate;
import com.evsanix.bean.ChargingProduct;
import com.evsanix.bean.PayMethod;
import com.evsanix.bean.Redpacket;
import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.utils.DensityUtils;
import com.obvezo.Preferences;
import com.obvezo.view.recyclerView.decoration.BaseDividerDecoration;
import com.obvezo.view.recyclerView.decoration.DividerItemDecoration;
import com.obvezo.view.recyclerView.decoration.SpaceItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

/**
 * Wraps a DialogPlus built by FullScreenDialog rather than extending a dialog class, and every
 * bound view comes from that dialog's holder view.
 */
public class PriceChooseDialog {

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.choose_product_layout)
    LinearLayout mChooseProductLayout;

    @BindView(R.id.red_envelope_choose_layout)
    LinearLayout mRedEnvelopeChooseLayout;

    @BindView(R.id.red_envelope_price)
    TextView mRedEnvelopePrice;

    @BindView(R.id.red_envelope_layout)
    LinearLayout mRedEnvelopeLayout;

    @BindView(R.id.price_layout_0)
    LinearLayout mPriceLayout0;

    @BindView(R.id.charge_time0)
    TextView mChargeTime0;

    @BindView(R.id.charge_time1)
    TextView mChargeTime1;

    @BindView(R.id.charge_time2)
    TextView mChargeTime2;

    @BindView(R.id.charge_time3)
    TextView mChargeTime3;

    @BindView(R.id.time_1)
    TextView mTime1;

    @BindView(R.id.price_1)
    TextView mPrice1;

    @BindView(R.id.price_layout_1)
    LinearLayout mPriceLayout1;

    @BindView(R.id.price_choose_layout)
    LinearLayout mPriceChooseLayout;

    @BindView(R.id.price_layout)
    LinearLayout mPriceLayout;

    @BindView(R.id.value_desc)
    TextView mValueDesc;

    @BindView(R.id.socket)
    TextView mSocket;

    @BindView(R.id.pay_tips)
    TextView mPayTips;

    @BindView(R.id.pay_layout)
    LinearLayout mPayLayout;

    @BindView(R.id.pay_type_tips)
    TextView mPayTypeTips;

    @BindView(R.id.start)
    TextView mStart;

    @BindView(R.id.pay_choose_layout)
    LinearLayout mPayChooseLayout;

    @BindView(R.id.stub_payment_choose)
    ViewStub mStubPaymentChoose;

    @BindView(R.id.stub_red_envelope)
    ViewStub mStubRedEnvelope;

    @BindView(R.id.pay_tag)
    TextView mPayTag;

    @BindView(R.id.stub_product_choose)
    ViewStub mStubProductChoose;

    @BindView(R.id.smart_charge_tips_layout)
    View mSmartChargeTipsLayout;

    @BindView(R.id.smart_charge_tips_point)
    View mSmartChargeTipsPoint;

    @BindView(R.id.smart_charge_tips_close)
    View mSmartChargeTipsClose;

    @BindView(R.id.free)
    TextView mFree;

    @BindView(R.id.normal_start_layout)
    LinearLayout mNormalStartLayout;

    @BindView(R.id.ecard_tips)
    View mEcardTips;

    /**
     * Stays null until the matching show method inflates its ViewStub; the null checks there keep
     * inflate() from running twice, which a ViewStub does not allow once it has replaced itself in
     * the layout.
     */
    private View paymentChooseView;

    private View productChooseView;

    private View redEnvelopeView;

    private DialogPlus dialog;

    /**
     * Looked up inside redEnvelopeView on its first inflate; later openings only swap its adapter.
     */
    private RecyclerView redEnvelopeList;

    /**
     * Both source and store of every choice this dialog shows: plug, socket, product list, current
     * product, pay type and red packet.
     */
    private PlugDetailFragment detailFragment;

    /**
     * Builds the dialog, which binds and fills its views, and shows it at once; the constructor
     * plus a later show() call gives the same result with the display delayed.
     */
    public static PriceChooseDialog create(PlugDetailFragment detailFragment) {
        PriceChooseDialog dialog = new PriceChooseDialog(detailFragment);
        dialog.show();
        return dialog;
    }

    public PriceChooseDialog(PlugDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
        FullScreenDialog.Builder builder = new FullScreenDialog.Builder(detailFragment.getContext());
        builder.setLayout(R.layout.dialog_price_choose);
        dialog = builder.build().getDialog();
        // Binding has to come before refreshViews, because every @BindView field is null until
        // this call.
        ButterKnife.bind(this, dialog.getHolderView());
        refreshViews();
    }

    /**
     * Public entry for a red packet chosen by the user. It passes true to setRedpacket, unlike the
     * automatic picks in selectProduct and applyProduct, then redraws the packet row and the
     * amount and slides the list panel away.
     */
    public void selectRedpacket(Redpacket redpacket) {
        detailFragment.setRedpacket(redpacket, true);
        updateRedEnvelopeLayout();
        updatePayTips();
        hideRedEnvelope();
    }

    /**
     * Entry for a product picked in the product sub-panel. It closes that panel first, then stores
     * the product and refreshes the packet, the price row and the amount so they all match the new
     * price.
     */
    public void selectProduct(ChargingProduct chargingProduct) {
        hideProductChoose();
        detailFragment.setProduct(chargingProduct);
        // A best red packet for the new price is picked only while isRedEnvelopeApplied() is false.
        if (!detailFragment.isRedEnvelopeApplied()) {
            detailFragment.setRedpacket(detailFragment.findRedpacket(chargingProduct.getPrice()));
        }
        updateRedEnvelopeLayout();
        updatePriceLayout();
        updatePayTips();
    }

    /**
     * Refills the payment panel on every opening from the plug's current cards and pay type, and
     * re-attaches its click listeners, so the listeners always capture the latest card objects.
     */
    private void showPaymentChoose() {
        if (paymentChooseView == null) {
            paymentChooseView = mStubPaymentChoose.inflate();
            // Placed one full root height down only on the first inflate; the hide method leaves
            // it below the root between openings.
            paymentChooseView.setTranslationY(mRoot.getHeight());
            paymentChooseView.findViewById(R.id.back).setOnClickListener(v -> {
                refreshViews();
                hidePaymentChoose();
            });
        }
        paymentChooseView.animate().setDuration(300).translationY(0).start();
        final ChargingPlug plug = detailFragment.getPlug();
        final PayMethod.Card monthCard = plug.getMonthCard();
        final PayMethod.Card storeCard = plug.getStoreCard();
        final int payType = detailFragment.getPayType();
        //月卡
        View monthCardLayout = paymentChooseView.findViewById(R.id.ecard_layout);
        TextView monthCardTextView = (TextView) paymentChooseView.findViewById(R.id.ecard);
        TextView monthCardBuy = (TextView) paymentChooseView.findViewById(R.id.ecard_buy);
        ImageView monthCardCheck = (ImageView) paymentChooseView.findViewById(R.id.ecard_check);

        //储值卡
        View storeCardLayout = paymentChooseView.findViewById(R.id.secard_layout);
        TextView storeCardTextView = (TextView) paymentChooseView.findViewById(R.id.secard);
        TextView storeCardBuy = (TextView) paymentChooseView.findViewById(R.id.secard_buy);
        ImageView storeCardCheck = (ImageView) paymentChooseView.findViewById(R.id.secard_check);

        //支付宝
        ImageView alipayCheck = (ImageView) paymentChooseView.findViewById(R.id.alipay_check);

        //其他
        TextView walletTextView = (TextView) paymentChooseView.findViewById(R.id.wallet);

        monthCardBuy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // With no month card, the row appears only as a greyed buy offer, and only when the plug
        // publishes one. With a card, the buy link hides; status 10001 shows the remaining count
        // and any other status shows the stopped text.
        if (monthCard == null) {
            if (plug.isPublishEcard()) {
                monthCardLayout.setVisibility(View.VISIBLE);
                monthCardBuy.setVisibility(View.VISIBLE);
                monthCardTextView.setText("电子卡月卡支付");
                monthCardTextView.setTextColor(0xFF999999);
            } else {
                monthCardLayout.setVisibility(View.GONE);
            }
        } else {
            monthCardLayout.setVisibility(View.VISIBLE);
            monthCardBuy.setVisibility(View.GONE);
            monthCardTextView.setTextColor(0xFF333333);
            if (monthCard.getCardStatus() == 10001) {
                monthCardTextView.setText(String.format("电子卡月卡支付(剩余%s次)", monthCard.getEffectTimesNum()));
            } else {
                monthCardTextView.setText("电子卡月卡支付(已停用)");
            }
        }

        // Follows the same rules as the month card row, with the formatted balance in place of the
        // remaining count.
        if (storeCard == null) {
            if (plug.isPublishSecard()) {
                storeCardLayout.setVisibility(View.VISIBLE);
                storeCardBuy.setVisibility(View.VISIBLE);
                storeCardTextView.setText("电子储值卡支付");
                storeCardTextView.setTextColor(0xFF999999);
            } else {
                storeCardLayout.setVisibility(View.GONE);
            }
        } else {
            storeCardLayout.setVisibility(View.VISIBLE);
            storeCardBuy.setVisibility(View.GONE);
            storeCardTextView.setTextColor(0xFF333333);
            if (storeCard.getCardStatus() == 10001) {
                storeCardTextView.setText(String.format("电子储值卡支付(剩余余额%s元)", FormatUtils.formatPrice(storeCard.getBalance())));
            } else {
                storeCardTextView.setText("电子储值卡支付(已停用)");
            }
        }

        //是否选中状态
        monthCardCheck.setVisibility(payType == 2 ? View.VISIBLE : View.INVISIBLE);
        storeCardCheck.setVisibility(payType == 3 ? View.VISIBLE : View.INVISIBLE);
        alipayCheck.setVisibility(payType == 1 ? View.VISIBLE : View.INVISIBLE);
        walletTextView.setText(String.format("余额支付(¥%s)", FormatUtils.formatPrice(App.currentUser().getAmount())));
        walletTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet, 0, payType == 0 ? R.drawable.ic_selected : 0, 0);

        // Pay type codes, as the handlers below set them: 2 month card, 3 store card, 0 wallet, 1
        // Alipay. The check marks and the wallet's right-hand drawable above follow the same
        // codes.
        monthCardLayout.setOnClickListener(v -> {
            // A greyed buy-only row has no card behind it, so a tap on the row itself does
            // nothing; purchase goes through the buy link instead.
            if (monthCard == null) {
                return;
            }
            detailFragment.setPayType(2);
            // Card payment also hides the smart charge tip, matching refreshViews, which never
            // shows it for pay types 2 and 3.
            mSmartChargeTipsLayout.setVisibility(View.GONE);
            mSmartChargeTipsPoint.setVisibility(View.GONE);
            updatePayLayout();
            updateRedEnvelopeLayout();
            updatePayTips();
            hidePaymentChoose();
        });

        storeCardLayout.setOnClickListener(v -> {
            if (storeCard == null) {
                return;
            }
            detailFragment.setPayType(3);
            mSmartChargeTipsLayout.setVisibility(View.GONE);
            mSmartChargeTipsPoint.setVisibility(View.GONE);
            updatePayLayout();
            updateRedEnvelopeLayout();
            updatePayTips();
            hidePaymentChoose();
        });

        // Dismisses the whole dialog before handing over to the fragment's queryEcard flow; 1 here
        // and 2 in the store card link select the card kind.
        monthCardBuy.setOnClickListener(v -> {
            dialog.dismiss();
            detailFragment.queryEcard(1);
        });

        storeCardBuy.setOnClickListener(v -> {
            dialog.dismiss();
            detailFragment.queryEcard(2);
        });

        // Wallet and Alipay share one sequence: store the type, redraw the pay row and the red
        // packet row (shown again after card payment hid it), update the amount, then close the
        // panel.
        walletTextView.setOnClickListener(v -> {
            detailFragment.setPayType(0);
            updatePayLayout();
            updateRedEnvelopeLayout();
            updatePayTips();
            hidePaymentChoose();
        });
        paymentChooseView.findViewById(R.id.alipay).setOnClickListener(v -> {
            detailFragment.setPayType(1);
            updatePayLayout();
            updateRedEnvelopeLayout();
            updatePayTips();
            hidePaymentChoose();
        });
    }

    /**
     * Builds a new adapter on each opening from the fragment's current product and the plug's
     * timer list, so the highlighted row follows the latest selection.
     */
    private void showProductChoose() {
        if (productChooseView == null) {
            productChooseView = mStubProductChoose.inflate();
            productChooseView.setTranslationY(mRoot.getHeight());
            productChooseView.findViewById(R.id.back).setOnClickListener(v -> {
                refreshViews();
                hideProductChoose();
            });
        }
        productChooseView.animate().setDuration(300).translationY(0).start();
        final ChargingPlug plug = detailFragment.getPlug();
        RecyclerView list = (RecyclerView) productChooseView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(detailFragment.getContext()));
        Paint dividePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividePaint.setColor(detailFragment.getColor(R.color.dividerX1));
        DividerDecoration divider = new DividerDecoration(this, dividePaint);
        // The list is kept between openings, so its divider is added only once.
        if (list.getItemDecorationCount() == 0)
            list.addItemDecoration(new DividerItemDecoration(divider, new BaseDividerDecoration.DefaultSizeProvider(), (position, parent) -> position == 0));
        list.setAdapter(new ChargerProductAdapter(detailFragment, this, detailFragment.getProduct(), plug.getTimerList()));
    }

    private void showRedEnvelope() {
        // Returns before inflating anything when the plug offers no red packets, so in that case
        // the panel and its list never exist.
        final List<Redpacket> redpackets = detailFragment.getPlug().getRedPackets();
        if (redpackets == null || redpackets.isEmpty()) {
            return;
        }
        if (redEnvelopeView == null) {
            redEnvelopeView = mStubRedEnvelope.inflate();
            redEnvelopeView.findViewById(R.id.back).setOnClickListener(v -> {
                refreshViews();
                hideRedEnvelope();
            });
            redEnvelopeList = (RecyclerView) redEnvelopeView.findViewById(R.id.list);
            // One gap size, the space_normal dimension in pixels, goes to every row through
            // SpaceDecoration; the decoration and the layout manager are attached only on the
            // first inflate.
            final int spacing = detailFragment.getResources().getDimensionPixelSize(R.dimen.space_normal);
            final SpaceDecoration helper = new SpaceDecoration(spacing);
            redEnvelopeList.addItemDecoration(new SpaceItemDecoration(helper));
            redEnvelopeList.setLayoutManager(new LinearLayoutManager(detailFragment.getContext()));
        }
        redEnvelopeList.setAdapter(new RedEnvelopeAdapter(detailFragment, this, redpackets));
        // Unlike the other two panels, this one has its start position reset on every opening, so
        // each slide begins from the root's current height.
        redEnvelopeView.setTranslationY(mRoot.getHeight());
        redEnvelopeView.animate().setDuration(300).translationY(0).start();
    }

    /**
     * All three hide methods measure the root first and then slide to its measured height, so the
     * target is valid even before layout has run. Each one expects its panel to have already been
     * inflated by the matching show method.
     */
    private void hidePaymentChoose() {
        DensityUtils.measure(mRoot);
        paymentChooseView.animate().setDuration(300).translationY(mRoot.getMeasuredHeight()).start();
    }

    private void hideProductChoose() {
        DensityUtils.measure(mRoot);
        productChooseView.animate().setDuration(300).translationY(mRoot.getMeasuredHeight()).start();
    }

    private void hideRedEnvelope() {
        DensityUtils.measure(mRoot);
        redEnvelopeView.animate().setDuration(300).translationY(mRoot.getMeasuredHeight()).start();
    }

    /**
     * Redraws the whole dialog from the fragment's state. It runs at construction and from each
     * panel's back button, so the main view reflects whatever was chosen while a panel was open.
     */
    protected void refreshViews() {
        final ChargingPlug plug = detailFragment.getPlug();
        final ChargingProduct chargingProduct = detailFragment.getProduct();
        final List<ChargingProduct> chargingProducts = detailFragment.getProducts();
        mSocket.setText(String.format("已选充电座: %s号", detailFragment.getSocket().getPortId()));
        // With many timers, the four buttons give way to a single price row that opens the product
        // list. Otherwise the first four products fill the buttons, so getProducts() must hold at
        // least four entries in that case.
        if (detailFragment.hasManyTimers(plug)) {
            mPriceLayout0.setVisibility(View.GONE);
            mPriceLayout1.setVisibility(View.VISIBLE);
            updatePriceLayout();
        } else {
            mPriceLayout0.setVisibility(View.VISIBLE);
            mPriceLayout1.setVisibility(View.GONE);
            bindChargeTime(mChargeTime0, chargingProducts.get(0));
            bindChargeTime(mChargeTime1, chargingProducts.get(1));
            bindChargeTime(mChargeTime2, chargingProducts.get(2));
            bindChargeTime(mChargeTime3, chargingProducts.get(3));
            // Selection is by identity: a button is selected only when its tagged product is the
            // very object the fragment holds.
            mChargeTime0.setSelected(mChargeTime0.getTag() == chargingProduct);
            mChargeTime1.setSelected(mChargeTime1.getTag() == chargingProduct);
            mChargeTime2.setSelected(mChargeTime2.getTag() == chargingProduct);
            mChargeTime3.setSelected(mChargeTime3.getTag() == chargingProduct);
            // The description is set only for plugs not priced by electricity, and nothing in this
            // branch hides it again.
            if (plug.getPriceType() != ChargingPlug.PRICE_TYPE_ELECTRICITY) {
                mValueDesc.setVisibility(View.VISIBLE);
                mValueDesc.setText(detailFragment.getDescText());
            }
        }
        final boolean smartChargeTipsShown = Preferences.get("smart_charge_tips_shown", false);
        final int payType = detailFragment.getPayType();
        // The smart charge tip shows only once, because the flag is stored as soon as it appears.
        // It stays hidden for card payment (2 or 3), when the current product has getIfFullOf() of
        // 0, or when the first product's value is not 0.
        if (smartChargeTipsShown || payType == 3 || payType == 2 || detailFragment.getProduct().getIfFullOf() == 0 || chargingProducts.get(0).getIfFullOf() != 0) {
            hideSmartChargeTips();
        } else {
            Preferences.put("smart_charge_tips_shown", true);
            mSmartChargeTipsLayout.setVisibility(View.VISIBLE);
            mSmartChargeTipsPoint.setVisibility(View.VISIBLE);
        }
        // The e-card promotion stays visible until a tap on it sets ecard_promote_tips_clicked.
        if (plug.canBuyEcard() && !Preferences.get("ecard_promote_tips_clicked", false)) {
            mEcardTips.setVisibility(View.VISIBLE);
        } else {
            mEcardTips.setVisibility(View.GONE);
        }
        // These three run last because they read the pay type and product settled above.
        updateRedEnvelopeLayout();
        updatePayLayout();
        updatePayTips();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.price_layout_1, R.id.pay_choose_layout, R.id.start, R.id.root, R.id.smart_charge_tips_close, R.id.ecard_tips, R.id.red_envelope_layout})
    public void onClick(View v) {
        // Shared handler for taps on the main view. Opening the packet or payment panel, or
        // pressing start, also hides the smart charge tip.
        switch (v.getId()) {
            case R.id.red_envelope_layout:
                hideSmartChargeTips();
                showRedEnvelope();
                break;
            case R.id.ecard_tips:
                Preferences.put("ecard_promote_tips_clicked", true);
                dialog.dismiss();
                // queryEcard receives 1 from the month card buy link and 2 from the store card link.
                detailFragment.queryEcard(detailFragment.getPlug().publishEcard());
                break;
            case R.id.smart_charge_tips_close:
                hideSmartChargeTips();
                break;
            case R.id.root:
                // A tap on the root backdrop closes the dialog.
                dialog.dismiss();
                break;
            case R.id.start:
                hideSmartChargeTips();
                detailFragment.onStartClick();
                break;
            case R.id.price_layout_1:
                showProductChoose();
                break;
            case R.id.pay_choose_layout:
                hideSmartChargeTips();
                showPaymentChoose();
                break;
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.charge_time0, R.id.charge_time1, R.id.charge_time2, R.id.charge_time3})
    public void priceChoose(View v) {
        final ChargingProduct chargingProduct = (ChargingProduct) v.getTag();
        if (chargingProduct.isCustom()) {
            hideSmartChargeTips();
            // An unset price of 0 opens the input empty instead of pre-filling it.
            String priceString = chargingProduct.getPrice() == 0 ? "" : FormatUtils.formatPrice(chargingProduct.getPrice(), "#0.##");
            DialogHelper.showInputDialog(detailFragment, "请输入充电金额", priceString, textView -> {
                try {
                    // The input is in yuan and prices are kept in cents, rounded to the nearest
                    // cent, so "5.5" becomes 550 and "1.15" 115.
                    final int newPrice = (int) Math.round(Double.parseDouble(((TextView) textView).getText().toString()) * 100);
                    final List<ChargingPriceTemplate> priceTemplates = detailFragment.getPlug().getBillTemplate();
                    // The first bill template sets the minimum, and its price is compared in the
                    // same cents as newPrice.
                    final ChargingPriceTemplate firstTemplate = priceTemplates.get(0);
                    if (newPrice < firstTemplate.getPrice()) {
                        ToastUtils.show(String.format("最低金额不能小于%s元", FormatUtils.formatPrice(firstTemplate.getPrice(), "#0.##")));
                        return;
                    }
                    final ChargingPriceTemplate lastTemplate = priceTemplates.get(priceTemplates.size() - 1);
                    // The maximum is the last template's per-minute price over twelve hours: a
                    // price of 200 for 240 minutes gives 200 / 240 × 720 = 600, that is 6 yuan.
                    final int maxPrice = Math.round(lastTemplate.getPrice() * 1.f / lastTemplate.getMinutes() * 12 * 60);
                    if (newPrice > maxPrice) {
                        ToastUtils.show(String.format("为了您电池安全, 最大金额不能超过%s元", FormatUtils.formatPrice(maxPrice, "#0.##")));
                        return;
                    }
                    chargingProduct.setPrice(newPrice);
                    // Hours come from the first template's hourly rate: a price of 100 for 2 hours
                    // is 50 per hour, so a newPrice of 550 gives 11 hours.
                    double oneHourPrice = firstTemplate.getPrice() * 1d / firstTemplate.getHours();
                    final double newHour = newPrice / oneHourPrice;
                    chargingProduct.setChargerHour(newHour);
                    // Rebinds the fourth button so its label shows the newly entered amount.
                    bindChargeTime(mChargeTime3, chargingProduct);
                    applyProduct(chargingProduct);
                } catch (Exception e) {
                    // invalid input is ignored
                }
            }, null);
        } else {
            applyProduct(chargingProduct);
        }
    }

    /**
     * Stores a product and brings the buttons, smart tip, description, red packet and amount in
     * line with it; shared by the fixed buttons and the custom input path.
     */
    private void applyProduct(final ChargingProduct chargingProduct) {
        detailFragment.setProduct(chargingProduct);
        mChargeTime0.setSelected(mChargeTime0.getTag() == chargingProduct);
        mChargeTime1.setSelected(mChargeTime1.getTag() == chargingProduct);
        mChargeTime2.setSelected(mChargeTime2.getTag() == chargingProduct);
        mChargeTime3.setSelected(mChargeTime3.getTag() == chargingProduct);
        // A product with getIfFullOf() of 0, the one labelled as stopping when full, hides the
        // smart charge tip.
        if (chargingProduct.getIfFullOf() == 0) {
            hideSmartChargeTips();
        }
        if (detailFragment.getPlug().getPriceType() != ChargingPlug.PRICE_TYPE_ELECTRICITY) {
            mValueDesc.setVisibility(View.VISIBLE);
            mValueDesc.setText(detailFragment.getDescText());
        }
        // Re-evaluates the red packet for the new price unless isRedEnvelopeApplied() reports one is
        // already chosen.
        if (!detailFragment.isRedEnvelopeApplied()) {
            detailFragment.setRedpacket(detailFragment.findRedpacket(chargingProduct.getPrice()));
        }
        updateRedEnvelopeLayout();
        updatePayTips();
    }

    /**
     * Tags the button with its product, which priceChoose and the selection checks read back. The
     * custom check comes first: a custom product reads the custom text until it has a price, a
     * getIfFullOf() of 0 gives the fixed two-line label, and any other product shows its price in
     * yuan.
     */
    private void bindChargeTime(final TextView textView, final ChargingProduct chargingProduct) {
        textView.setTag(chargingProduct);
        final boolean smartCharge = chargingProduct.getIfFullOf() == 0;
        if (chargingProduct.isCustom()) {
            if (chargingProduct.getPrice() == 0) {
                textView.setText("自定义");
            } else {
                textView.setText(String.format("%s元", FormatUtils.formatPrice(chargingProduct.getPrice())));
            }
        } else if (smartCharge) {
            textView.setText("充满\n自停");
        } else {
            textView.setText(String.format("%s元", FormatUtils.formatPrice(chargingProduct.getPrice())));
        }
    }

    /**
     * Only hides the tip views; the stored shown flag is left as it is.
     */
    private void hideSmartChargeTips() {
        mSmartChargeTipsLayout.setVisibility(View.GONE);
        mSmartChargeTipsPoint.setVisibility(View.GONE);
    }

    /**
     * Needed after using the constructor directly, since the constructor builds the dialog but
     * does not display it.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Fills the single price row used when the plug has many timers, from the current product's
     * price and minutes.
     */
    private void updatePriceLayout() {
        final ChargingProduct chargingProduct = detailFragment.getProduct();
        mPrice1.setText(String.format("%s元", FormatUtils.formatPrice(chargingProduct.getPrice())));
        mTime1.setText(String.format("%s分钟", chargingProduct.getChargerMinute()));
    }

    private void updateRedEnvelopeLayout() {
        Redpacket redpacket = detailFragment.getRedpacket();
        List<Redpacket> redpackets = detailFragment.getPlug().getRedPackets();
        int payType = detailFragment.getPayType();
        // Because && binds tighter than ||, the row hides for card payment (2 or 3), or when no
        // packet is chosen and the plug offers none. Otherwise it shows the no-packet text, a
        // fixed label for status 505 or 507, or the packet amount with a leading minus sign.
        if (payType == 2 || payType == 3 || redpacket == null && (redpackets == null || redpackets.isEmpty())) {
            mRedEnvelopeLayout.setVisibility(View.GONE);
        } else {
            mRedEnvelopeLayout.setVisibility(View.VISIBLE);
            if (redpacket == null) {
                mRedEnvelopePrice.setText("不使用红包");
            } else if (redpacket.getStatus() == 505) {
                mRedEnvelopePrice.setText("已使用");
            } else if (redpacket.getStatus() == 507) {
                mRedEnvelopePrice.setText("已过期");
            } else {
                mRedEnvelopePrice.setText(FormatUtils.formatPrice(redpacket.getRedpacketMoney(), "-￥" + "#0.00"));
            }
        }
    }

    private void updatePayTips() {
        final int payType = detailFragment.getPayType();
        // Month card payment (2) hides the price block and shows the pay-type tip; every other
        // type shows the prepaid amount from findPayAmount(false). The start button and the
        // fragment's pay info are refreshed afterwards, for every type.
        if (payType == 2) {
            mPayTips.setText("电子卡支付");
            mPriceLayout.setVisibility(View.GONE);
            mPayTypeTips.setVisibility(View.VISIBLE);
        } else {
            mPayTips.setText(String.format("预付金额: ￥%s", FormatUtils.formatPrice(detailFragment.findPayAmount(false))));
            mPriceLayout.setVisibility(View.VISIBLE);
            mPayTypeTips.setVisibility(View.GONE);
        }
        mStart.setEnabled(detailFragment.canStart());
        detailFragment.updatePayInfo();
    }

    private void updatePayLayout() {
        // When needsNetwork() is false, the pay row is hidden and the rest of the method is
        // skipped.
        if (!detailFragment.needsNetwork()) {
            mPayLayout.setVisibility(View.GONE);
            return;
        }

        mPayLayout.setVisibility(View.VISIBLE);

        final ChargingPlug plug = detailFragment.getPlug();
        final int payType = detailFragment.getPayType();
        // Store card (3) and month card (2) read their card from the plug without a null check;
        // within this class, those types are set only from rows whose handlers return early when
        // the card is null.
        if (payType == 3) {
            final PayMethod.Card storeCard = plug.getStoreCard();
            if (storeCard.getCardStatus() == 10001) {
                mFree.setText(
                        String.format(
                                "电子卡支付(余额¥%s)",
                                FormatUtils.formatPrice(storeCard.getBalance())
                        )
                );
            } else {
                mFree.setText("电子卡支付(已停用)");
            }
        } else if (payType== 2) {
            if (plug.getMonthCard().getCardStatus() == 10001) {
                mFree.setText(
                        String.format(
                                "电子卡支付(剩余%s次)",
                                plug.getMonthCard().getEffectTimesNum()
                        )
                );
            } else {
                mFree.setText("电子卡支付(已停用)");
            }
        } else if (payType == 1) {
            mFree.setText("支付宝支付");
        } else {
            mFree.setText(String.format("余额(¥%s)", FormatUtils.formatPrice(App.currentUser().getAmount())));
        }
        // The tag next to the pay row shows only for Alipay.
        mPayTag.setVisibility(payType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns position unchanged; size and list are never read.
     */
    static int pickIndex(int position, int size, RecyclerView list) {
        return position;
    }

    /**
     * The product list's dividers, all in one paint.
     */
    static class DividerDecoration implements BaseDividerDecoration.PaintProvider {
        private final PriceChooseDialog dialog;
        private final Paint paint;

        DividerDecoration(PriceChooseDialog dialog, Paint paint) {
            this.dialog = dialog;
            this.paint = paint;
        }

        @Override
        public Paint dividerPaint(int position, RecyclerView parent) {
            return paint;
        }
    }

    /**
     * The red packet list's gaps, all of one height (px).
     */
    static class SpaceDecoration implements BaseDividerDecoration.SizeProvider {
        private final int spacing;

        SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public int dividerSize(int position, RecyclerView parent) {
            return spacing;
        }
    }

}
