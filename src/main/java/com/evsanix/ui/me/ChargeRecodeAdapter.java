/*
 * Lists charge orders in a RecyclerView, turning each Order into a row with its source label,
 * start time, duration, device numbers, price and status. While the load-more listener reports
 * more pages, one extra footer position is added at the end. getItemCount, getItem and
 * getItemViewType share the same last-position test, so the footer gets view type 1 and a null
 * item, and data rows get type 0. Tapping a row opens either the charging screen or the charge-end
 * screen from the owning fragment, chosen by the order's status.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.Order;
import com.evsanix.ui.charge.ChargeEndFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class ChargeRecodeAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder> {
    /**
     * Owning fragment, used for resources and as the start point for navigation. The charging
     * screen is opened with request code 106, which the fragment's onActivityResult answers by
     * reloading.
     */
    private ChargeRecodeFragment fragment;

    public ChargeRecodeAdapter(Activity activity, ChargeRecodeFragment fragment, List<Order> data, LoadMoreAdapter.Callback listener) {
        super(activity, data, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // Type 0 is a data row. Type 1 is the load-more footer, bound to the same listener
            // that decides whether it exists.
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_charge_record, parent, false));
                break;
            case 1:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
                break;
            default:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions carry a null item, so only type 0 positions reach bindOrder and
        // dereference the order.
        switch (getItemViewType(position)) {
            case 0:
                bindOrder((DataHolder) holder, getItem(position), position);
                break;
            case 1:
                bindMoreHolder(holder);
                break;
        }
    }

    private void bindOrder(DataHolder holder, final Order order, int position) {
        holder.mOrderNo.setText(order.getOrderId());
        // The source type must be non-null, because a switch on a String throws on null. Several
        // codes share a label (11_1 and 11_3, 15_5 and 15_6, 14_1 and 14_2), and any code not
        // listed gets the unknown-source label.
        switch (order.getOrderSourceType()) {
            case "11_3":
            case "11_1":
                holder.mSrc.setText("储值卡");
                break;
            case "11_2":
                holder.mSrc.setText("月卡");
                break;
            case "12_2":
                holder.mSrc.setText("微信小程序");
                break;
            case "13_1":
                holder.mSrc.setText("支付宝小程序");
                break;
            case "15_3":
                holder.mSrc.setText("支付宝蓝牙");
                break;
            case "15_5":
            case "15_6":
                holder.mSrc.setText("App蓝牙");
                break;
            case "14_1":
            case "14_2":
                holder.mSrc.setText("App");
                break;
            case "15_2":
                holder.mSrc.setText("微信蓝牙");
                break;
            default:
                holder.mSrc.setText("未知来源");
                break;
        }
        // createTime is read as epoch milliseconds and shown down to the minute.
        holder.mCreateTime.setText(FormatUtils.formatDate(new Date(order.getCreateTime()), "yyyy-MM-dd HH:mm"));
        holder.mStationName.setText(order.getStationName());

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        String time = format.format(new Date(order.getDuration() - TimeUnit.HOURS.toMillis(8)));
        holder.mDuration.setText(time);

        holder.mEqNo.setText(order.getEqNum());
        holder.mPortNo.setText(order.getPortNum());

        holder.mOrderPrice.setTextColor(fragment.getResources().getColor(R.color.textColor));
        // Orders with source 11_2 always show ¥0, whatever their orderPrice holds.
        if ("11_2".equals(order.getOrderSourceType())) {
            holder.mOrderPrice.setText("¥0");
        } else {
            holder.mOrderPrice.setText(String.format("¥%s", FormatUtils.formatPrice(order.getOrderPrice())));
        }
        holder.mOrderPrice.setVisibility(View.VISIBLE);


        holder.mStatus.setTextColor(fragment.getResources().getColor(R.color.textColorHint));
        // Statuses 200, 800 and -500 hide the price, and only 200 uses the main color. Unlisted
        // statuses get an empty label.
        switch (order.getStatus()) {
            case 0:
                holder.mStatus.setText("准备充电");
                break;
            case 200:
                holder.mOrderPrice.setVisibility(View.GONE);
                holder.mStatus.setTextColor(fragment.getResources().getColor(R.color.main_color_normal));
                holder.mStatus.setText("充电中");
                break;
            case 800:
                holder.mOrderPrice.setVisibility(View.GONE);
                holder.mStatus.setText("已关闭");
                break;
            case 1000:
                holder.mStatus.setText("待结算");
                break;
            case 2000:
                holder.mStatus.setText("已完成");
                break;
            case -500:
                holder.mOrderPrice.setVisibility(View.GONE);
                holder.mStatus.setText("设备离线");
                break;
            default:
                holder.mStatus.setText("");
                break;
        }
        // Negative statuses other than -500 fall into the default case and are then relabeled.
        // Example: -100 first gets "" and then the anomaly text.
        if (order.getStatus() < 0 && order.getStatus() != -500) {
            holder.mStatus.setText("异常");
        }

        // Only statuses 200 and -500 (charging screen, with request code 106) and 800, 1000 and
        // 2000 (charge-end screen, no result) navigate anywhere. Status 0 and other negative
        // statuses ignore the tap. The two screens receive the order under different keys, "ORDER"
        // and "order", so any key change must match the screen that reads it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle;
                switch (order.getStatus()) {
                    case 200:
                    case -500:
                        bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putSerializable("ORDER", order);
                        bundle.putString("order_id", order.getOrderId());
                        Navigation.startFragment(fragment, ChargingFragment.class, bundle, 106);
                        break;
                    case 800:
                    case 1000:
                    case 2000:
                        bundle = new Bundle();
                        bundle.putString("order_id", order.getOrderId());
                        bundle.putSerializable("order", order);
                        Navigation.startFragment(fragment, ChargeEndFragment.class, bundle);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer while more pages exist. That makes getItemCount() - 1 the
        // footer position in the two methods below.
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    // The last position holds the "load more" footer while more pages are available
    @Override
    public Order getItem(int position) {
        return loadMoreListener.hasMore() && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same condition as getItem, so a position that returns null is always typed 1
        // and never bound as an order.
        return loadMoreListener.hasMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    /**
     * Row holder whose fields are filled by ButterKnife.bind in the constructor, from the view ids
     * named in the annotations.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_no)
        TextView mOrderNo;
        @BindView(R.id.src)
        TextView mSrc;
        @BindView(R.id.create_time)
        TextView mCreateTime;
        @BindView(R.id.station_name)
        TextView mStationName;
        @BindView(R.id.duration)
        TextView mDuration;
        @BindView(R.id.port_no)
        TextView mPortNo;
        @BindView(R.id.eq_no)
        TextView mEqNo;
        @BindView(R.id.order_price)
        TextView mOrderPrice;
        @BindView(R.id.status)
        TextView mStatus;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
