/*
 * Shows a paged list of given charging records, fetched from ChargeApi twenty at a time, and loads
 * further pages as the list scrolls. loadPage sends the page number and size, records the page on
 * success, tags the response with its load type and passes it to onDataLoaded. onDataLoaded
 * appends to or replaces the orders list that the adapter displays. The first load starts in
 * onCreate, before onViewCreated builds the adapter around that same list, so a response can
 * arrive before the list view exists. Dividers are drawn in light grey with a 16dp margin on each
 * side.
 */
package com.evsanix.ui.me;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ChargeApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.bean.Order;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;
import com.obvezo.view.recyclerView.decoration.BaseDividerDecoration;
import com.obvezo.view.recyclerView.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class GiveRecordFragment extends BaseListFragment<ApiResponse<List<Order>>> {
    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * Holds every loaded record in page order; the same instance is handed to the adapter in
     * onViewCreated.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * A page of exactly this length counts as full; onDataLoaded treats any shorter page as the
     * last one.
     */
    private int pageSize = 20;
    /**
     * The last page the server returned successfully. It is 0 until the first success, so a More
     * load at that point asks for page 1.
     */
    private int currentPage;

    @Override
    protected boolean hasLocalData() {
        return ! orders.isEmpty();
    }

    @Override
    protected void reload() {
        super.reload();
        // onDataLoaded changes orders without notifying the adapter, so every refresh redraws
        // the whole list.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request is sent here, before onViewCreated has built the list and its adapter.
        loadPage(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(new GiveRecordAdapter(this, orders));
        mList.addOnScrollListener(new LoadMoreScrollListener(this));

        // 16dp converted to pixels for this screen's density, used as each divider's clearance.
        int horizontalMargin = DensityUtils.dpToPx(16.0F);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fully opaque light grey.
        textPaint.setColor(0xFFD6D6D6);

        // No divider before the first item or after the last one
        mList.addItemDecoration(new DividerItemDecoration(new GiveRecordDividerPaintProvider(this, textPaint),
                new GiveRecordDividerMarginProvider(this, horizontalMargin),
                (position, parent) -> position == 0 || position == parent.getAdapter().getItemCount()));
    }

    @Override
    protected String getPageName() {
        return "赠送充电记录列表";
    }

    @Override
    protected void loadPage(LoadType type) {
        // Returns at once while isLoading() is true, so repeated scroll triggers don't send a
        // second request for the same page.
        if (isLoading()) return;
        super.loadPage(type);
        ChargeApi service = ApiClient.create(ChargeApi.class);
        final int pageNo;
        // More asks for the page after the last successful one, and every other type restarts at
        // page 1. Example: once pages 1 and 2 have loaded, currentPage is 2 and More requests page
        // 3.
        if (type == LoadType.More) {
            pageNo = currentPage + 1;
        } else {
            pageNo = 1;
        }

        // Sent as JSON with the page number under "current" and the page size (20) under "size".
        Map params = new HashMap();
        params.put("current", pageNo);
        params.put("size", pageSize);
        JsonRequestBody request = new JsonRequestBody(params);
        // The request is subscribed on the io scheduler and bound to the fragment's DESTROY event
        // through bindUntilEvent.
        service.getGiveRecords(request)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {

                    if (response.isSuccess()) {
                        // currentPage advances only on success, so a failed More load asks for the
                        // same page again next time.
                        currentPage = pageNo;
                    }
                    // The load type travels with the response so onDataLoaded can tell append
                    // from replace.
                    response.setLoadType(type);
                    onDataLoaded(response);
                }, e -> {
                    // Any error shows a generic toast and is then handed to onLoadFailed.
                    ToastUtils.showError();
                    onLoadFailed(e);
                });
    }

    @Override
    protected void showEmptyView(ViewGroup contentView) {
        ImageView iconView = contentView.findViewById(R.id.icon);
        TextView tipsView = contentView.findViewById(R.id.tips);
        iconView.setImageResource(R.drawable.ic_charge_empty);
        tipsView.setText("暂无赠送订单");
    }

    protected void onDataLoaded(ApiResponse<List<Order>> response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // A page exactly pageSize long means more may follow, and a shorter one ends
                // paging. Example: 20 items set hasMore and 7 clear it.
                hasMore = response.getData() != null && response.getData().size() == pageSize;

                // isMore decides whether to append or replace. Replacing clears the old rows
                // first, so a refresh doesn't duplicate them.
                if (response.isMore()) {
                    orders.addAll(response.getData());
                } else {
                    orders.clear();
                    orders.addAll( response.getData());
                }
            }
        } else {
            // An unsuccessful response leaves orders untouched and shows the server's message.
            ToastUtils.show(response.getMessage());
        }
        // Reached in every case, after orders has been updated.
        super.onDataLoaded(response);
    }

    /**
     * The colour every divider is drawn in.
     */
    static class GiveRecordDividerPaintProvider implements BaseDividerDecoration.PaintProvider {
        /**
         * A single Paint instance, returned for every divider.
         */
        private final Paint paint;

        /**
         * The fragment argument is not kept.
         */
        GiveRecordDividerPaintProvider(GiveRecordFragment fragment, Paint paint) {
            this.paint = paint;
        }

        @Override
        public Paint dividerPaint(int position, RecyclerView parent) {
            return paint;
        }
    }

    /**
     * The same clearance from both edges for every divider.
     */
    static class GiveRecordDividerMarginProvider implements BaseDividerDecoration.MarginProvider {
        private final int margin;

        GiveRecordDividerMarginProvider(GiveRecordFragment fragment, int margin) {
            this.margin = margin;
        }

        @Override
        public int dividerMargin(int position, RecyclerView parent) {
            // The margin is the same for every position.
            return margin;
        }
    }
}
