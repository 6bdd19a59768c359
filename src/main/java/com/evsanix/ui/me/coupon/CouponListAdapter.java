/*
 * Adapts the fragment's coupon list to a RecyclerView. Each coupon becomes a CouponHolder filled
 * by CouponDetailFragment.showCoupon, and while the callback reports more pages, one footer row
 * follows the last coupon. getItemCount and getItemViewType ask the callback on every call, so the
 * footer appears or disappears as soon as hasMore changes and the adapter is notified.
 */
package com.evsanix.ui.me.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.R;
import com.evsanix.bean.Coupon;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

/**
 * Coupon rows, then a load-more footer while another page may follow.
 */
class CouponListAdapter extends BaseRecyclerAdapter<Coupon, RecyclerView.ViewHolder> {
    private static final int TYPE_COUPON = 0;
    private static final int TYPE_MORE = 1;

    CouponListAdapter(Context context, List<Coupon> coupons, LoadMoreAdapter.Callback callback) {
        super(context, coupons, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            // The footer holder gets the same callback that this adapter asks for hasMore.
            return new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
        }
        return new CouponHolder(inflater.inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            bindMoreHolder(holder);
        } else {
            ((CouponHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        // With 20 coupons and more to come this returns 21; the extra row is the footer.
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final row can be the footer. With 20 coupons and hasMore true, position 20 is
        // TYPE_MORE and positions 0 to 19 are TYPE_COUPON.
        return loadMoreListener.hasMore() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_COUPON;
    }

    /**
     * Looks up the three views once per holder, so rebinding a recycled row only sets text.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        private final TextView mAmount;
        private final TextView mTitle;
        private final TextView mEndTime;

        CouponHolder(View view) {
            super(view);
            mAmount = view.findViewById(R.id.amount);
            mTitle = view.findViewById(R.id.title);
            mEndTime = view.findViewById(R.id.end_time);
        }

        void bind(Coupon coupon) {
            CouponDetailFragment.showCoupon(coupon, mAmount, mTitle, mEndTime);
        }
    }
}
