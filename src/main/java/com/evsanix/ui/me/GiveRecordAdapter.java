/*
 * Shows each Order in a list of given charging records as a row with its subsidy minutes and
 * creation date. onCreateViewHolder inflates a row into a DataHolder, and onBindViewHolder passes
 * it the order at that position. Tapping a row opens charging for that order's id.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.Order;
import com.evsanix.ui.charge.ChargingFragment;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class GiveRecordAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder> {

    public GiveRecordAdapter(GiveRecordFragment fragment, List<Order> list) {
        super(fragment.getActivity(),list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int paramInt) {
        return new DataHolder(this, inflater.inflate(R.layout.item_give_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        private final GiveRecordAdapter adapter;
        /**
         * Set by bind and read by the click listener only when the row is tapped, so a recycled
         * row opens the order it currently shows.
         */
        private Order order;

        @BindView(R.id.time)
        TextView mTime;


        @BindView(R.id.date)
        TextView mDate;


        DataHolder(GiveRecordAdapter adapter, View view) {
            super(view);
            this.adapter=adapter;
            ButterKnife.bind(this, view);
            // The listener is created once per holder, and it reads order at click time rather
            // than capturing it here.
            view.setOnClickListener(v -> ChargingFragment.openChargeByOrderId((Activity) adapter.context, order.getOrderId()));
        }

        public void bind(Order order) {
            this.order = order;
            // Example: a subsidy time of 30 shows as "+30分钟".
            mTime.setText(String.format("+%s分钟", order.getSubsidyTime()));
            // Shows a four-digit year, month and day, then the time in 24-hour hours and minutes.
            mDate.setText(DateFormat.format("yyyy/MM/dd HH:mm", order.getCreateTime()));

        }
    }
}
