/*
 * Shows recharge products as selectable grid cells. onCreateViewHolder inflates one cell layout
 * and wraps it in a DataHolder, which binds its views in its constructor; onBindViewHolder then
 * fills that holder from the item at the position. Selection lives in the ProductSelectionHost: a
 * cell reads it to draw its selected state and writes it on click, then the adapter redraws all
 * cells so only the newly chosen one stays selected.
 */
package com.evsanix.ui.me.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.ui.me.ProductSelectionHost;
import com.evsanix.FormatUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * Grid of recharge products. The selection state belongs to the page (RechargeFragment,
 * EcardShopDetailFragment), not to the adapter, so each bind reads it from the page.
 */
public class PriceAdapter extends BaseRecyclerAdapter<CardRechargeProduct, RecyclerView.ViewHolder> {

    private final ProductSelectionHost fragment;
    /**
     * Chooses the description: day and use counts when true, bonus amount otherwise.
     */
    private final boolean isTimesMode;

    public PriceAdapter(ProductSelectionHost fragment, boolean isTimesMode, List<CardRechargeProduct> data) {
        super(fragment.getHostActivity(), data);
        this.fragment = fragment;
        this.isTimesMode = isTimesMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recharge, parent, false);
        return new DataHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only DataHolder cells are filled; any other holder type is left as is.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.desc)
        TextView mDesc;

        private final PriceAdapter adapter;

        public DataHolder(PriceAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        /**
         * Cells are recycled, so visibility is reset to VISIBLE before the branches; otherwise a
         * cell hidden for one product would stay hidden for the next.
         */
        private void bind(CardRechargeProduct data) {
            mPrice.setText(FormatUtils.formatPrice(data.getRechargeMoney(), "#0.##元"));
            mDesc.setVisibility(View.VISIBLE);
            if (adapter.isTimesMode) {
                // Times mode reads "N days, M uses in total" from the product's days and times.
                mDesc.setText(String.format("%s天共%s次", data.getChargeDays(), data.getChargerTimes()));
            } else if (data.getGiveMoney() > 0) {
                mDesc.setText(String.format("赠送%s元", FormatUtils.formatPrice(data.getGiveMoney())));
            } else {
                // Neither times mode nor a positive bonus, so no description line is shown.
                mDesc.setVisibility(View.GONE);
            }
            // Compared by reference, so the host must hold the same instance that is in the
            // adapter's list for the cell to show as selected.
            itemView.setSelected(data == adapter.fragment.getSelectedProduct());
            itemView.setOnClickListener(v -> {
                adapter.fragment.setSelectedProduct(data);
                // A full refresh is needed because the previously selected cell, at any position,
                // must lose its selected state too.
                adapter.notifyDataSetChanged();
            });
        }
    }
}
