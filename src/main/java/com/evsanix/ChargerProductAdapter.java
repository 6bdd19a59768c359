/*
 * Shows charging products in a RecyclerView, one row per product with its price and minutes, for a
 * PlugDetailFragment. Each row is inflated into a DataHolder that keeps a back-reference to the
 * adapter, so it can reach the fragment, the dialog field and the pre-selected product. Binding
 * stores the item on the holder, and a row click passes that stored item back to the fragment.
 */
package com.evsanix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.bean.ChargingProduct;
import com.evsanix.ui.PlugDetailFragment;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class ChargerProductAdapter extends BaseRecyclerAdapter<ChargingProduct, RecyclerView.ViewHolder> {
    private final PlugDetailFragment fragment;
    private final com.orhanobut.dialogplus.a dialog;
    /**
     * Compared by reference in bind, so only this same instance is highlighted, not an equal copy.
     */
    private final ChargingProduct selectedProduct;

    public ChargerProductAdapter(PlugDetailFragment fragment, com.orhanobut.dialogplus.a dialog, ChargingProduct selectedProduct, List<ChargingProduct> products) {
        // getActivity is read once here, so the adapter must be built while the fragment is
        // attached.
        super(fragment.getActivity(), products);
        this.fragment = fragment;
        this.dialog = dialog;
        this.selectedProduct = selectedProduct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        private ChargingProduct product;

        public DataHolder(ChargerProductAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            // Close the dialog and hand the chosen product to the fragment
            itemView.setOnClickListener(v -> {
                // The listener reads the product field when it fires, so a recycled row reports
                // whatever bind last stored, and a click before any bind passes null.
                adapter.dialog.c();
                adapter.fragment.onProductSelected(product);
            });
        }

        private void bind(ChargingProduct product) {
            this.product = product;
            mPrice1.setText(String.format("%s元", PriceUtils.format(product.getPrice())));
            mTime1.setText(String.format("%s分钟", product.getChargerMinute()));
            // Example: if selectedProduct is the third list item, only row 3 gets colorMainNormal;
            // every other row is set to colorTextPrimary, which also resets a highlight left on a
            // recycled view.
            int color = adapter.fragment.getColor(product == adapter.selectedProduct ? R.color.colorMainNormal : R.color.colorTextPrimary);
            mPrice1.setTextColor(color);
            mTime1.setTextColor(color);
        }
    }
}
