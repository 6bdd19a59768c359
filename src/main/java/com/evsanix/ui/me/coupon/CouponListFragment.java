/*
 * Lists the user's coupons page by page from CouponApi. onCreate starts the first load before any
 * view exists. Pull-to-refresh asks for page 1 again, and the scroll listener asks for the next
 * page; all of these go through loadPage, which drops a request while another is running. A
 * successful response replaces or extends the shared coupons list in onDataLoaded, and reload then
 * redraws the adapter and stops the spinner once nothing is loading. The adapter and the scroll
 * listener both take this fragment as their load-more callback.
 */
package com.evsanix.ui.me.coupon;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.CouponApi;
import com.evsanix.bean.Coupon;
import com.evsanix.bean.Page;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's coupons, 20 per page, with pull-to-refresh and load-more.
 */
public class CouponListFragment extends BaseListFragment<ApiResponse<Page<Coupon>>> {
    /**
     * Also serves as the full-page test: a page with exactly this many records means another may
     * follow.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * The adapter's list: changed in place, never replaced.
     */
    private final List<Coupon> coupons = new ArrayList<>();

    /**
     * Last page loaded; a failed next page leaves it, so the same page is asked for again.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // Loading starts before the views exist. reload returns early while mRecyclerView is null,
        // and the adapter created later reads the same coupons list.
        loadPage(LoadType.New);
    }

    @Override
    protected String getPageName() {
        return "我的优惠券";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_coupon_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.RecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(LoadType.Refresh);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new CouponListAdapter(getActivity(), coupons, this));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    public void onDestroyView() {
        // Cleared so that canLoadMore and reload see no view once it is gone, while the fragment
        // and its coupons live on.
        mSwipeRefreshLayout = null;
        mRecyclerView = null;
        super.onDestroyView();
    }

    @Override
    protected void showEmptyView(ViewGroup emptyView) {
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_coupon_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无优惠券");
    }

    @Override
    public boolean canLoadMore() {
        // No next page while a pull-to-refresh replaces the list.
        return mSwipeRefreshLayout != null && !ToolbarHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasLocalData() {
        return coupons.size() > 0;
    }

    @Override
    protected void loadPage(final LoadType type) {
        // One request at a time: a second pull or a scroll to the footer during a load is ignored,
        // not queued.
        if (isLoading()) {
            return;
        }
        super.loadPage(type);
        // New and Refresh both ask for page 1. More asks for page + 1, for example 4 when page is
        // 3.
        final int requestPage = type == LoadType.More ? page + 1 : 1;
        // The network call runs on the io scheduler, and the chain is ended both at the fragment's
        // DESTROY event and by the lifecycle provider.
        ApiClient.create(CouponApi.class).listCoupons(requestPage, PAGE_SIZE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<Page<Coupon>>>() {
                    @Override
                    public void call(ApiResponse<Page<Coupon>> response) {
                        // Set for any delivered response, even one reporting failure. New and
                        // Refresh bring it back to 1.
                        page = requestPage;
                        // The load type travels with the response, so onDataLoaded can use isMore
                        // to tell an appended page from a replacing one.
                        response.setLoadType(type);
                        onDataLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failed request shows the generic network toast before the base
                        // class handles the failure.
                        ToastUtils.showError();
                        onLoadFailed(throwable);
                    }
                });
    }

    @Override
    protected void onDataLoaded(ApiResponse<Page<Coupon>> data) {
        if (data.isSuccess()) {
            // A missing page and missing records both give null, which is handled below as no
            // records.
            List<Coupon> records = data.getData() == null ? null : data.getData().getRecords();
            // A short page ends paging: 20 records keep the footer, while 7 or none remove it. A
            // last page of exactly 20 leaves hasMore true, and the next request returns the empty
            // page that clears it.
            hasMore = records != null && records.size() == PAGE_SIZE;
            // Anything but a next page replaces the list, so a refresh drops the old coupons
            // before adding page 1. A refresh with no records leaves the list empty.
            if (!data.isMore()) {
                coupons.clear();
            }
            if (records != null) {
                coupons.addAll(records);
            }
        } else {
            // An unsuccessful response keeps the current list and hasMore and shows the server's
            // message. An empty message shows nothing.
            ToastUtils.show(data.getMessage());
        }
        // The base class is told in every case, after the list has been changed.
        super.onDataLoaded(data);
    }

    @Override
    protected void reload() {
        super.reload();
        // Also reached for loads that finish with no view, such as the first load from onCreate;
        // the list is already updated, and the adapter reads it once it is set.
        if (mRecyclerView == null) {
            return;
        }
        // The spinner stays up while a load is running, so a refresh that led to another load
        // keeps showing progress.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A whole-list redraw covers every case the same way: appended pages, a replaced list, and
        // the footer row appearing or going.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
