package com.evsanix.ui.charge;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.bean.Order;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

/**
 * The list mixes Order and OfflineOrder rows. A status header is drawn wherever a row's status
 * type differs from the row above it.
 */
class ChargeAdapter extends BaseRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    private final ChargeFragment fragment;

    public ChargeAdapter(ChargeFragment fragment, List<Object> items, LoadMoreAdapter.Callback onItemClickListener) {
        super(fragment.getActivity(), items, onItemClickListener);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // one extra footer row while more pages exist
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // When load-more is enabled, the last position is the footer (type 1). Every other row is
        // type 0.
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero type gets the load-more footer.
        if (viewType != 0) {
            return new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false),
                    loadMoreListener);
        }
        return new DataHolder(this, inflater.inflate(R.layout.item_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof DataHolder) {
            // The previous row decides the header. The first row gets null, which maps to type -1,
            // so it always shows a header.
            Object previous = (position > 0) ? getItem(position - 1) : null;
            Object data = getItem(position);
            ((DataHolder) h).bind(data, previous);
        } else if (h instanceof LoadMoreHolder) {
            bindMoreHolder(h);
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        private final ChargeAdapter adapter;
        @BindView(R.id.status_tips)
        TextView mStatusTips;
        @BindView(R.id.end_tips)
        LinearLayout mEndTips;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.duration)
        TextView mDuration;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.free)
        TextView mFree;
        @BindView(R.id.message)
        TextView mMessage;
        private Object currentData;

        public DataHolder(ChargeAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // The listener is set once per holder and reads currentData at click time. A recycled
            // holder therefore opens the row it is bound to now.
            itemView.setOnClickListener(v -> {
                if (currentData instanceof Order) {
                    Order order = (Order) currentData;
                    ChargingFragment.openChargeByOrderId(adapter.fragment.getActivity(), order.getOrderId());
                } else if (currentData instanceof OfflineOrder) {
                    OfflineOrder order = (OfflineOrder) currentData;
                    int status = order.getRealStatus();
                    // Offline orders with status 200 or -500 open ChargingFragment. Every other
                    // status opens ChargeEndFragment.
                    if (status == 200 || status == -500) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("offline_order", order);
                        Navigation.startFragment(adapter.fragment, ChargingFragment.class, bundle, 0);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("offline_order", order);
                        Navigation.startFragment(adapter.fragment, ChargeEndFragment.class, bundle, 0);
                    }
                }
            });
        }

        private String buildPriceText(Order order, int status) {
            // Source type "11_2" and pay mode 107 take precedence over any status-based price
            // text.
            if ("11_2".equals(order.getOrderSourceType())) {
                return "月卡抵扣";
            }

            if (order.getPayModes() == 107) {
                return "电子卡抵扣";
            }

            // Statuses 2000 and 800 show the order price, 1000 shows it as pending, and everything
            // else shows the prepay amount.
            if (status == 2000 || status == 800) {
                return String.format("消费%s元", FormatUtils.formatPrice(order.getOrderPrice()));
            } else if (status == 1000) {
                return String.format("待付金额%s元", FormatUtils.formatPrice(order.getOrderPrice()));
            } else {
                return String.format("预设金额%s元", FormatUtils.formatPrice(order.getPrepayAmount()));
            }
        }

        private void bind(Object data, Object previous) {
            currentData = data;
            if (data instanceof Order) {
                bindOrder((Order) data, previous);
            } else if (data instanceof OfflineOrder) {
                bindOfflineOrder((OfflineOrder) data, previous);
            }
        }

        public void bindOrder(Order order, Object previous) {
            int status = order.getRealStatus();
            int currentStatusType = getStatusType(order);
            // A null previous is not an OfflineOrder, so it goes to getStatusType(null) and gets
            // -1.
            int previousStatusType = (previous instanceof OfflineOrder) ?
                    getOfflineStatusType((OfflineOrder) previous) : getStatusType((Order) previous);
            //状态跟上个item相同的，不显示，不相同时显示
            boolean showStatus = previousStatusType != currentStatusType;
            // Holders are recycled, so every optional view is hidden first and only shown again
            // when needed.
            mStatusTips.setVisibility(View.GONE);
            mEndTips.setVisibility(View.GONE);
            mStatus.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            if (showStatus) {
                if (currentStatusType == 0) {
                    mEndTips.setVisibility(View.VISIBLE);
                } else {
                    mStatusTips.setVisibility(View.VISIBLE);
                    if (currentStatusType == 1) {
                        mStatusTips.setText("电池待取");
                        mStatusTips.setTextColor(0xFF67AC1B);
                    } else if (currentStatusType == 2) {
                        mStatusTips.setText("待支付");
                        mStatusTips.setTextColor(0xFF3296FA);
                    } else if (currentStatusType == 3) {
                        mStatusTips.setText("充电中");
                        mStatusTips.setTextColor(0xFFFFB700);
                    }
                }
            }

            mTime.setText(FormatUtils.formatTime(order.getCreateTime()));

            mDuration.setText(buildDurationText(order, status));

            mPrice.setText(buildPriceText(order, status));

            // The status label and message appear only for status 2000 or 800.
            if (status == 2000 || status == 800) {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText(status == 2000 ? "已完成" : "已关闭");
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(order.getStopExcetionCase());
            }

            // Set explicitly in both directions, because a recycled holder may have shown it
            // before.
            mFree.setVisibility(order.isFreeExperience() ? View.VISIBLE : View.GONE);
        }

        public void bindOfflineOrder(OfflineOrder order, Object previous) {
            int status = order.getRealStatus();
            int currentStatusType = getOfflineStatusType(order);
            int previousStatusType = (previous instanceof Order) ?
                    getStatusType((Order) previous) : getOfflineStatusType((OfflineOrder) previous);
            boolean showStatus = previousStatusType != currentStatusType;
            mStatusTips.setVisibility(View.GONE);
            mEndTips.setVisibility(View.GONE);
            mStatus.setVisibility(View.GONE);
            mFree.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            if (showStatus) {
                if (currentStatusType == 0) {
                    mEndTips.setVisibility(View.VISIBLE);
                } else {
                    mStatusTips.setVisibility(View.VISIBLE);
                    if (currentStatusType == 1) {
                        mStatusTips.setText("电池待取");
                        mStatusTips.setTextColor(0xFF67AC1B);
                    } else if (currentStatusType == 2) {
                        mStatusTips.setText("待支付");
                        mStatusTips.setTextColor(0xFF3296FA);
                    } else if (currentStatusType == 3) {
                        mStatusTips.setText("充电中");
                        mStatusTips.setTextColor(0xFFFFB700);
                    }
                }
            }

            // Offline times are in seconds. The 1000L keeps the product long, e.g. 1,600,000,000 s
            // becomes 1,600,000,000,000 ms without int overflow.
            mTime.setText(FormatUtils.formatTime(order.getStartTime() * 1000L));

            // Seconds to milliseconds, e.g. 3600 becomes 3,600,000.
            mDuration.setText(String.format("预充时长 %s", FormatUtils.formatDuration(order.getChargeDuration() * 1000L)));//秒

            mPrice.setText(String.format("待付金额%s元", FormatUtils.formatPrice(order.getChargeParameter())));//元

            // Offline rows never show the message line; it was hidden above.
            if (status == 2000 || status == 800) {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText(status == 2000 ? "已完成" : "已关闭");
            }
        }

        private String buildDurationText(Order order, int status) {
            // For 2000, 1000 and 800 the recorded duration is shown. For 250 with a non-zero pause
            // time, the duration is pauseTime - chargeStartTime, e.g. 4600 - 1000 = 3600 in the
            // same units.
            if (status == 2000 || status == 1000 || status == 800) {
                return String.format("充电时长 %s", FormatUtils.formatDuration(order.getDuration()));
            } else if (status == 250) {
                long duration;
                if (order.getPauseTime() == 0) {
                    duration = order.getDuration();
                } else {
                    duration = order.getPauseTime() - order.getChargeStartTime();
                }
                return String.format("充电时长 %s", FormatUtils.formatDuration(duration));
            } else {
                return String.format("预充时长 %s", FormatUtils.formatDuration(order.getPreDuration()));
            }
        }

        /**
         * Groups: 2000 and 800 → 0, 250 → 1, 1000 → 2, anything else → 3. Null gives -1, so it
         * never equals a real group.
         */
        private int getStatusType(Order order) {
            if (order == null) {
                return -1;
            }
            int status = order.getRealStatus();
            if (status == 2000 || status == 800) {
                return 0;
            } else if (status == 250) {
                return 1;
            } else if (status == 1000) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * Offline orders always fall in group 3, so they share a header with Orders of unlisted
         * statuses.
         */
        private int getOfflineStatusType(OfflineOrder order) {
            if (order == null) {
                return -1;
            }
            return 3;
        }

    }
}
