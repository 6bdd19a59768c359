/*
 * Shows charge templates for EcardDetailFragment as a list the user can select from. Every row
 * uses one layout chosen by the type passed to setTemplates: type 6 gives a stored-value row with
 * a bonus amount, and any other value gives a row with charge days and a struck-through original
 * price. The selection lives in the fragment. A row is marked selected when its template is the
 * fragment's current one, compared by reference, and a tap stores the template there and redraws
 * the whole list.
 */
package com.evsanix.ui.me;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.FormatUtils;
import com.evsanix.bean.ChargeTemplateDes;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class EcardPriceAdapter extends BaseRecyclerAdapter<ChargeTemplateDes.ChargeTemplate, RecyclerView.ViewHolder> {

    /**
     * Holds the selected template, read and written by both holder types.
     */
    private final EcardDetailFragment fragment;
    /**
     * Applies to every row at once; it is 0 until setTemplates is called.
     */
    private int viewType;

    public EcardPriceAdapter(EcardDetailFragment fragment, List<ChargeTemplateDes.ChargeTemplate> templates) {
        super(fragment.getActivity(), templates);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 6 shows stored-value prices with a bonus amount
        if (this.viewType == 6) {
            return new StoreDataHolder(this, inflater.inflate(R.layout.item_ecard_store_price, viewGroup, false));
        } else {
            return new DataHolder(this, inflater.inflate(R.layout.item_ecard_price, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so after setTemplates changes it, RecyclerView
        // creates holders of the other layout instead of reusing the old ones.
        return viewType;
    }

    public void setTemplates(List<ChargeTemplateDes.ChargeTemplate> templates, int viewType) {
        // The type is stored before the items are handed over, so rows created for the new items
        // already use the new layout.
        this.viewType = viewType;
        setItems(templates);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; a holder of any other class would get nothing bound.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bindData(getItem(position));
        } else if (holder instanceof StoreDataHolder) {
            ((StoreDataHolder) holder).bindData(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        private final EcardPriceAdapter adapter;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.original_price)
        TextView mOriginalPrice;

        public DataHolder(EcardPriceAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // setFlags replaces all paint flags, so the text is drawn struck through and
            // anti-aliased; this is done once per holder, not per bind.
            mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        private void bindData(ChargeTemplateDes.ChargeTemplate template) {
            // The day count is followed by 天; for example, 30 days shows as "30天".
            mTime.setText(String.format("%s天", template.getChargeDays()));
            mPrice.setText(String.format("%s元", FormatUtils.formatPrice(template.getRechargeMoney(), "#0.00")));
            // A raw amount of 0 hides the original price, but the text is still set, so a reused
            // row never shows a stale value.
            mOriginalPrice.setVisibility(template.getRawRechargeMoney() == 0 ? View.GONE : View.VISIBLE);
            mOriginalPrice.setText(String.format("原价￥%s元", FormatUtils.formatPrice(template.getRawRechargeMoney(), "#0.00")));
            // Comparison is by reference, so an equal template that is a different object is not
            // shown as selected.
            itemView.setSelected(template == adapter.fragment.getChargeTemplate());
            itemView.setOnClickListener(v -> {
                adapter.fragment.setChargeTemplate(template);
                // The whole list is redrawn so that the previously selected row loses its selected
                // state.
                adapter.notifyDataSetChanged();
            });
        }
    }

    static class StoreDataHolder extends RecyclerView.ViewHolder {

        private final EcardPriceAdapter adapter;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.discount)
        TextView mDiscount;

        public StoreDataHolder(EcardPriceAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bindData(ChargeTemplateDes.ChargeTemplate template) {
            mPrice.setText(String.format("%s元", FormatUtils.formatPrice(template.getRechargeMoney(), "#0.00")));
            // In this row the raw amount is shown as a bonus, with the 赠送 prefix, and it is hidden
            // when it is 0.
            mDiscount.setVisibility(template.getRawRechargeMoney() == 0 ? View.GONE : View.VISIBLE);
            mDiscount.setText(String.format("赠送￥%s元", FormatUtils.formatPrice(template.getRawRechargeMoney(), "#0.00")));
            // Selection works the same way as in DataHolder: by reference against the fragment's
            // template, and a tap redraws every row.
            itemView.setSelected(template == adapter.fragment.getChargeTemplate());
            itemView.setOnClickListener(v -> {
                adapter.fragment.setChargeTemplate(template);
                adapter.notifyDataSetChanged();
            });
        }
    }

}
