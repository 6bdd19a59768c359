/*
 * Shows the user's charge history as a paged list, fetching 20 orders per page from the order API
 * and keeping them in the orders list handed to ChargeRecodeAdapter. The first page is requested
 * in onCreate. Pull-to-refresh asks for page 1 again, and the scroll listener asks for the next
 * page. Each response passes through onDataLoaded, which appends or replaces orders and sets
 * hasMore before the base class handles the response. Failures toast, reload the UI and call
 * onLoadFailed. Returning from the charging screen with RESULT_OK refreshes the list.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.OrderApi;
import com.evsanix.bean.Order;
import com.evsanix.bean.Page;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChargeRecodeFragment extends BaseListFragment<ApiResponse<Page<Order>>> {
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter is built over this list, so every change to it is followed by an adapter
     * notification in reload.
     */
    private final List<Order> orders = new ArrayList<>();
    /**
     * Last page fetched successfully. It starts at 1 and is reset to 1 by every successful New or
     * Refresh load.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The first load starts before the view and adapter exist.
        loadPage(LoadType.New);
    }

    @Override
    protected String getPageName() {
        return "充电记录";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charge_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(LoadType.New);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed both as the resource and navigation owner and as the load-more
        // callback whose hasMore sizes the footer.
        mRecyclerView.setAdapter(new ChargeRecodeAdapter(getActivity(), this, orders, this));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public boolean canLoadMore() {
        // While the pull-to-refresh spinner shows, this reports that no next page may be
        // requested.
        return !ToolbarHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasLocalData() {
        return orders.size() > 0;
    }

    @Override
    protected void loadPage(final LoadType loadType) {
        // A trigger that arrives while a request is in flight is dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.loadPage(loadType);
        // More asks for the page after the last successful one, and any other load type asks for
        // page 1. Example: with pageNumber 3, More requests page 4.
        final int page = loadType == LoadType.More ? pageNumber + 1 : 1;
        // The page size of 20 must match the full-page check in onDataLoaded. The request is cut
        // off on DESTROY and runs on the io scheduler.
        ApiClient.create(OrderApi.class).listOrders(page, 20)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<Page<Order>>>() {
                    @Override
                    public void call(ApiResponse<Page<Order>> response) {
                        if (response.isSuccess()) {
                            // pageNumber moves only on success, so a failed More leaves it
                            // unchanged and the next More asks for the same page again.
                            pageNumber = page;
                        }
                        // The load type travels with the response so onDataLoaded can choose
                        // between appending and replacing.
                        response.setLoadType(loadType);
                        onDataLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On a thrown error the list is left as it was, and reload resets the
                        // spinner and redraws.
                        ToastUtils.showError();
                        reload();
                        Logger.error(e);
                        onLoadFailed(e);
                    }
                });
    }

    @Override
    protected void onDataLoaded(ApiResponse<Page<Order>> response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // hasMore is true only when a full page of 20 arrives. Example: 45 orders load as
                // 20, 20 and 5, and the third page clears hasMore. Exactly 40 orders cost one
                // extra More request that returns an empty page.
                hasMore = response.getData().getRecords() != null && response.getData().getRecords().size() == 20;
                // A More response appends; any other load replaces the list. If the data is null,
                // the list is left as it was; null records count as an empty page.
                List<Order> records = response.getData().getRecords() == null ? Collections.<Order>emptyList() : response.getData().getRecords();
                if (response.isMore()) {
                    orders.addAll(records);
                } else {
                    orders.clear();
                    orders.addAll(records);
                }
            }
        } else {
            // An unsuccessful response shows the server message and leaves both orders and hasMore
            // untouched.
            ToastUtils.show(response.getMessage());
        }
        // The base class runs after orders has been updated, so it sees the new list.
        super.onDataLoaded(response);
    }

    @Override
    protected void showEmptyView(ViewGroup emptyView) {
        super.showEmptyView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_history);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无充电记录");
    }

    @Override
    protected void reload() {
        super.reload();
        // The spinner stays up if another load is still running.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 106) {
                // Code 106 is the request code the adapter uses to open the charging screen. A
                // successful return refetches page 1 so changed statuses show up.
                loadPage(LoadType.Refresh);
            }
        }
    }
}
