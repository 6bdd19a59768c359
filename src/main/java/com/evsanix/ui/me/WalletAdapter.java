/*
 * Lists recharge products for WalletFragment in a RecyclerView and reports taps back to that
 * fragment. Each row holder remembers the product it last showed and renders its price, or a
 * custom-amount label when the amount is 0. A row is marked selected when its product is the very
 * object the fragment reports as selected. Selection state lives in the fragment; the adapter only
 * reads it while binding.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.FormatUtils;
import com.evsanix.bean.RechargeProduct;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class WalletAdapter extends BaseRecyclerAdapter<RechargeProduct, RecyclerView.ViewHolder> {
    /**
     * Serves as the context source for the base class and as the target for clicks and for the
     * selected-product lookup.
     */
    private final WalletFragment fragment;

    WalletAdapter(WalletFragment fragment, List<RechargeProduct> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(this, inflater.inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only DataHolder rows are bound; any other holder type is left as is.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        private final WalletAdapter adapter;
        private RechargeProduct product;

        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.desc)
        TextView mDesc;

        public DataHolder(WalletAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // The listener reads this.product when the tap happens, so it reports whatever bind
            // last assigned rather than the product present when the holder was built. A tap
            // before any bind passes null.
            itemView.setOnClickListener(v -> this.adapter.fragment.onProductClick(this.product));
        }

        public void bind(RechargeProduct product) {
            this.product = product;
            // An amount of 0 shows the custom label 自定义 instead of a price. A nonzero amount shows
            // FormatUtils' text followed by 元.
            if (product.getAmount() == 0) {
                mPrice.setText("自定义");
            } else {
                mPrice.setText(String.format("%s元", FormatUtils.formatPrice(product.getAmount())));
            }
            mDesc.setVisibility(View.GONE);
            // The comparison is by reference, so the row is selected only when the fragment holds
            // this exact RechargeProduct instance, not an equal copy.
            itemView.setSelected(product == this.adapter.fragment.getSelectedProduct());
        }
    }
}
