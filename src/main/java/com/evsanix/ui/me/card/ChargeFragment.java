package com.evsanix.ui.me.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.ApiUrls;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.bean.ChargingCard;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;

import java.util.List;

/**
 * Recharges a card by Ping++: one row per recharge product of the card, then the payment page
 * (CardChargeFragment) for the product picked. Its views are bound by ChargeFragment_ViewBinding.
 */
public class ChargeFragment extends BaseChargeFragment {

    LinearLayout mChargeItems;
    TextView mCharge;
    TextView mProtocol;

    private CardRechargeProduct selectedProduct;

    @Override
    protected String getPageName() {
        return "卡片充值";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_card_charge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProtocol.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "充值协议");
            bundle.putString("url", ApiUrls.chargeProtocolUrl);
            Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
        });
        refreshView();
    }

    /**
     * A row per product, price and bonus, the first one picked.
     */
    @Override
    protected void refreshView() {
        mChargeItems.removeAllViews();
        List<CardRechargeProduct> products = getCard().getChargeProduct();
        selectedProduct = products == null || products.isEmpty() ? null : products.get(0);
        if (products != null) {
            for (CardRechargeProduct product : products) {
                View item = LayoutInflater.from(mActivity).inflate(R.layout.item_recharge, mChargeItems, false);
                ((TextView) item.findViewById(R.id.price)).setText(String.format("%s元", FormatUtils.formatPrice(product.getRechargeMoney())));
                TextView desc = (TextView) item.findViewById(R.id.desc);
                desc.setText(String.format("赠送%s元", FormatUtils.formatPrice(product.getGiveMoney())));
                desc.setVisibility(product.getGiveMoney() > 0 ? View.VISIBLE : View.GONE);
                item.setSelected(product == selectedProduct);
                item.setOnClickListener(v -> {
                    selectedProduct = product;
                    for (int i = 0; i < mChargeItems.getChildCount(); i++) {
                        mChargeItems.getChildAt(i).setSelected(mChargeItems.getChildAt(i) == v);
                    }
                });
                mChargeItems.addView(item);
            }
        }
    }

    /**
     * The charge button: the payment page for the product picked.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.charge:
                if (selectedProduct == null) {
                    ToastUtils.show("请选择充值金额");
                    return;
                }
                ChargingCard card = getCard();
                Bundle args = new Bundle();
                args.putString("cardNo", card.getCardNo());
                args.putInt("amount", selectedProduct.getRechargeMoney());
                args.putInt("days", selectedProduct.getChargeDays());
                args.putInt("times", selectedProduct.getChargerTimes());
                Navigation.startFragment(this, CardChargeFragment.class, args);
                break;
        }
    }
}
