/*
 * Lists charging products in a PriceChooseDialog, one row per product showing its price and its
 * minutes. Tapping a row passes that row's product to the dialog's selectProduct. The product
 * given as selectedProduct is drawn in the main color and every other row in the primary text
 * color.
 */
package com.evsanix.ui.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.ChargingProduct;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class ChargerProductAdapter extends BaseRecyclerAdapter<ChargingProduct, RecyclerView.ViewHolder> {
    private final PlugDetailFragment fragment;
    private final PriceChooseDialog chooseDialog;
    private final ChargingProduct selectedProduct;

    public ChargerProductAdapter(PlugDetailFragment fragment, PriceChooseDialog chooseDialog, ChargingProduct selectedProduct, List<ChargingProduct> products) {
        super(fragment.getActivity(), products);
        this.fragment = fragment;
        this.chooseDialog = chooseDialog;
        this.selectedProduct = selectedProduct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one layout, so every holder is a DataHolder and the instanceof check below
        // always passes.
        return new DataHolder(this, inflater.inflate(R.layout.item_charger_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.price_1)
        TextView mPrice1;
        @BindView(R.id.time_1)
        TextView mTime1;
        private final ChargerProductAdapter adapter;
        /**
         * bind replaces this field, so the click listener set once in the constructor always
         * reports the product currently shown, even after the holder is recycled.
         */
        private ChargingProduct product;

        public DataHolder(ChargerProductAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> this.adapter.chooseDialog.selectProduct(product));
        }

        private void bind(ChargingProduct product) {
            this.product = product;
            mPrice1.setText(String.format("%s元", FormatUtils.formatPrice(product.getPrice())));
            mTime1.setText(String.format("%s分钟", product.getChargerMinute()));
            // The check is by reference, so only the same instance as selectedProduct is
            // highlighted and an equal copy is not; when selectedProduct is null, no row is
            // highlighted.
            int color = this.adapter.fragment.getColor(product == this.adapter.selectedProduct ? R.color.colorMainNormal : R.color.colorTextPrimary);
            mPrice1.setTextColor(color);
            mTime1.setTextColor(color);
        }
    }
}
