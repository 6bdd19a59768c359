/*
 * Shows the paged list of guide groups with pull-to-refresh and a trailing load-more row. The
 * first page is requested in onCreate and pull-to-refresh asks for page 1 again, while
 * LoadType.More asks for the page after the last one loaded. Each request is for 20 groups.
 * Responses pass through onDataLoaded, which appends to or replaces the groups list the adapter
 * reads directly, and reload then redraws the list.
 */
package com.evsanix.ui.me.useguide;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.UserGuideApi;
import com.evsanix.bean.UserGuideGroup;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserGuideFragment extends BaseListFragment<ApiResponse<List<UserGuideGroup>>> {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * This is the same list object handed to UserGuideAdapter, so it is changed in place and never
     * reassigned.
     */
    private final List<UserGuideGroup> groups = new ArrayList<>();

    /**
     * The last page loaded successfully, starting at 1.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());

        // Loading starts here, before the view is created.
        loadPage(LoadType.New);
    }

    @Override
    protected String getPageName() {
        return "用户指南";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(
                this,
                true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is passed as the adapter's load-more callback, so the adapter's hasMore
        // checks read this fragment's state.
        mRecyclerView.setAdapter(new UserGuideAdapter(getActivity(), this, groups, this));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        // 设置刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(LoadType.New);
            }
        });
    }

    @Override
    public boolean canLoadMore() {
        // Load-more is refused while the pull-to-refresh spinner is active, so a refresh and a
        // next-page request don't run together.
        return !ToolbarHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasLocalData() {
        return groups.size() > 0;
    }

    @Override
    protected void loadPage(final LoadType loadType) {
        // A call made while a load is already in progress is dropped, not queued.
        if (!isLoading()) {
            super.loadPage(loadType);
            // Example: after pages 1 and 2 have loaded, page is 2, so More requests 3 and New
            // requests 1.
            final int nextPage = loadType == LoadType.More ? page + 1 : 1;
            // The request is tied to the fragment's destroy event and lifecycle provider and runs
            // on the io scheduler. The page size of 20 must match the full-page check in
            // onDataLoaded.
            ApiClient.create(UserGuideApi.class)
                    .getUserGuideGroups(nextPage, 20)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(new Action1<ApiResponse<List<UserGuideGroup>>>() {
                        @Override
                        public void call(ApiResponse<List<UserGuideGroup>> response) {
                            if (response.isSuccess()) {
                                // page advances only on success, so a failed More retries the same
                                // next page.
                                page = nextPage;
                            }
                            // The load type travels with the response to onDataLoaded, which
                            // branches on response.isMore().
                            response.setLoadType(loadType);
                            onDataLoaded(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // On failure the user sees an error toast, the list is redrawn and the
                            // error is logged, and only then is the base class told the load
                            // failed.
                            ToastUtils.showError();
                            reload();
                            Logger.error(e);
                            onLoadFailed(e);
                        }
                    });
        }
    }

    @Override
    protected void onDataLoaded(ApiResponse<List<UserGuideGroup>> response) {
        if (response.isSuccess()) {
            // A successful response with null data leaves groups and hasMore as they were.
            if (response.getData() != null) {
                // A full page of 20 means more may exist. A shorter page, including an empty one,
                // turns the load-more row off. Example: 20 items keep hasMore true, 7 end it.
                hasMore = response.getData().size() == 20;

                if (response.isMore()) {
                    groups.addAll(response.getData());
                } else {
                    // A fresh load replaces the list rather than appending, so a pull-to-refresh
                    // does not duplicate rows.
                    groups.clear();
                    groups.addAll(response.getData());
                }
            }
        } else {
            ToastUtils.show(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    @Override
    protected void reload() {
        // The spinner stops only when no load is pending, and then the adapter redraws from
        // groups.
        super.reload();
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
