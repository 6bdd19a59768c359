/*
 * Recharge page for one charging card: it lists the card's products, tracks the chosen one and
 * starts payment. onViewCreated sets up a two-column grid and calls refreshView, which picks the
 * notes layout or the protocol layout by card type; both preselect the first product and install a
 * PriceAdapter that reads and writes selectedProduct through this fragment. The submit click
 * checks the selection and the card's pending records, may ask for confirmation, then opens
 * CardRechargeFragment for a result. A successful payment result replaces the card, opens the
 * result page and clears the selection.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.ApiUrls;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.CardContinuousFillingRecord;
import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.bean.ChargingCard;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.me.ProductSelectionHost;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.utils.DensityUtils;
import com.obvezo.utils.links.LinkSpan;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import java.util.Calendar;
import java.util.List;

public class RechargeFragment extends BaseChargeFragment implements ProductSelectionHost {

    /**
     * Request code matched in onActivityResult to recognise the payment result.
     */
    private static final int REQUEST_PAY = 34;

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.protocol)
    TextView mProtocol;
    @BindView(R.id.protocol1)
    TextView mProtocol1;
    @BindView(R.id.notes_layout)
    View mNotesLayout;
    @BindView(R.id.notes_layout_margin)
    View mNotesLayoutMargin;
    /**
     * Shared with PriceAdapter through ProductSelectionHost; null means nothing chosen, and submit
     * is disabled while it is null.
     */
    private CardRechargeProduct selectedProduct;

    /**
     * Requires a non-null selectedProduct; callers check it first, and the result comes back to
     * onActivityResult under REQUEST_PAY.
     */
    private void startRecharge() {
        ChargingCard card = getCard();
        CardRechargeFragment.start(this, card.getCardId(), card.getCardNo(), card.getType(),
                selectedProduct.getId(), selectedProduct.getRechargeMoney(), selectedProduct.getChargeDays(),
                selectedProduct.getChargerTimes(), REQUEST_PAY);
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        ChargingCard card = getCard();
        if (view.getId() == R.id.submit) {
            // Toast asks the user to pick a recharge amount.
            if (selectedProduct == null) {
                ToastUtils.show("请选择充值金额");
                return;
            }
            List<CardContinuousFillingRecord> records = card.getContinuousFillingRecords();
            // Any pending continuous-filling record blocks recharge with a failure dialog; a null
            // or empty list lets it go on.
            if (records != null && !records.isEmpty()) {
                CenterDialog.create(mActivity, "充值失败", "您上次的续充还未开始消费, 无需再次充值", null, null, "我知道了", null).show();
                return;
            }
            boolean cardValid = card.getCardStatus() == 10001;
            // Only for card type 2 with status 10001 and a positive effect time does the user
            // confirm first; every other case starts at once.
            if (card.getType() == 2 && cardValid && card.getEffectTime() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(card.getEffectTime());
                // The date shown is the day after the effect time, formatted in the year-month-day
                // pattern below.
                calendar.add(Calendar.DATE, 1);
                String date = FormatUtils.formatDate(calendar.getTime(), "yyyy年MM月dd日");
                String message = String.format("本次充值，最晚于%s生效(若现有剩余次数提前用完，可立即生效)，是否继续充值？", date);
                // Recharge starts only from the confirm button; cancel just closes the dialog.
                CenterDialog.create(mActivity, "提示", message, "取消", null, "确定", (dialog, clickedView) -> {
                    dialog.dismiss();
                    startRecharge();
                }).show();
            } else {
                startRecharge();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 15 dp is converted to pixels for the spacing between grid cells.
        int spacing = DensityUtils.dpToPx(15.0F);
        mList.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mList.addItemDecoration(new GridSpacingItemDecoration(spacing, true));
        // Nested scrolling is turned off so the grid scrolls along with its parent.
        mList.setNestedScrollingEnabled(false);
        mList.setHasFixedSize(true);
        // Run after the views are bound, since both layouts touch the bound views and
        // setSelectedProduct enables or disables mSubmit.
        refreshView();
    }

    @Override
    protected void refreshView() {
        ChargingCard card = getCard();
        // Type 2 uses the notes layout with its own protocol line and times-mode cells; other
        // types use the plain protocol line and bonus-mode cells.
        if (card.getType() == 2) {
            showNotesLayout(card);
        } else {
            showProtocolLayout(card);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
    }

    private void showNotesLayout(ChargingCard card) {
        mNotesLayout.setVisibility(View.VISIBLE);
        mNotesLayoutMargin.setVisibility(View.VISIBLE);
        mProtocol.setVisibility(View.GONE);
        setupProtocolLink(mProtocol1);
        List<CardRechargeProduct> products = card.getChargeProduct();
        // Preselects the first product, or none for an empty list, so submit starts enabled only
        // when there is something to buy.
        setSelectedProduct(products.isEmpty() ? null : products.get(0));
        mList.setAdapter(new PriceAdapter(this, true, products));
    }

    private void showProtocolLayout(ChargingCard card) {
        mNotesLayout.setVisibility(View.GONE);
        mNotesLayoutMargin.setVisibility(View.GONE);
        mProtocol.setVisibility(View.VISIBLE);
        setupProtocolLink(mProtocol);
        List<CardRechargeProduct> products = card.getChargeProduct();
        setSelectedProduct(products.isEmpty() ? null : products.get(0));
        mList.setAdapter(new PriceAdapter(this, false, products));
    }

    private void setupProtocolLink(TextView view) {
        SpannableStringBuilder protocol = new SpannableStringBuilder("点击充值即表示同意")
                .append("充值协议");
        // A null url makes the span fall back to the charge protocol address.
        ProtocolSpan span = new ProtocolSpan(this, null, getColor(R.color.linked), 0, (int) view.getTextSize(), false, "充值协议");
        // The prefix has 9 characters, so the span covers just the link words, from index 9 to the
        // end.
        com.obvezo.utils.text.SpanUtils.setSpan(protocol, 9, protocol.length(), span);
        view.setText(protocol);
        // Without LinkMovementMethod the span would not receive clicks.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected String getPageName() {
        return "卡片充值";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recharge, container, false);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public CardRechargeProduct getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Reads selectedProduct, so it must run before the selection is cleared.
     */
    private void openResult(ChargingCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("card_no", card.getCardNo());
        bundle.putInt("type", card.getType());
        bundle.putInt("amount", selectedProduct.getRechargeMoney());
        bundle.putInt("balance", card.getBalance());
        bundle.putLong("effect_time", card.getEffectTime());
        Navigation.startFragment(this, RechargeResultFragment.class, bundle);
    }

    @Override
    public void setSelectedProduct(CardRechargeProduct selectedProduct) {
        this.selectedProduct = selectedProduct;
        // Submit stays enabled only while a product is chosen.
        mSubmit.setEnabled(this.selectedProduct != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the selection is kept.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PAY) {
            // The payment page returns the updated card under the key "data".
            ChargingCard card = (ChargingCard) data.getSerializableExtra("data");
            setCard(card);
            openResult(card);
            // Cleared last because openResult still needs the chosen product's amount.
            setSelectedProduct(null);
        }
    }

    /**
     * A link that opens a protocol page under its title; with no url it is the recharge protocol.
     */
    static class ProtocolSpan extends LinkSpan {
        private final Fragment fragment;
        private final String title;

        ProtocolSpan(Fragment fragment, String url, int linkColor, int backgroundColor, int textSize, boolean underlined, String title) {
            super(url == null ? ApiUrls.chargeProtocolUrl : url, linkColor, backgroundColor, textSize, underlined);
            this.fragment = fragment;
            this.title = title;
        }

        /**
         * Opens the browse page in the fragment's activity, passing the span's title and url.
         */
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", getUrl());
            Navigation.startFragmentFromActivity(fragment.getActivity(), BrowseFragment.class, bundle);
        }
    }
}
