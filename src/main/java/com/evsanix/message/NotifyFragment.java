package com.evsanix.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.NotifyService;
import com.evsanix.bean.Page;
import com.evsanix.bean.Notify;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.event.EventMessage;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.appbase.thread.BusProvider;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Shows one tab's notifications, fetched 10 at a time. The same items list is handed to the
 * adapter, so it is changed in place and never replaced.
 */
public class NotifyFragment extends BaseListFragment<ApiResponse<Page<Notify>>> {

    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * This list is shared with NotifyAdapter. Keep it the same instance so the adapter keeps
     * seeing updates.
     */
    private List<Notify> items = new ArrayList<>();

    /**
     * Last page that loaded successfully. It only advances on success, so a failed "more" request
     * retries the same page.
     */
    private int currentPage;

    private int tabType;

    public static Fragment newInstance(int tab) {
        Fragment fragment = new NotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasLocalData() {
        return !items.isEmpty();
    }

    @Override
    protected void reload() {
        super.reload();
        RecyclerView.Adapter adapter = mList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabType = getArguments().getInt("data");
        loadPage(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab of NotifyPageFragment, whose toolbar serves it.
        ToolbarHelper.setHasToolbar(this, false);
        mList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        NotifyAdapter adapter = new NotifyAdapter(this, items);
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list, container, false);
    }

    @Override
    protected void showEmptyView(ViewGroup emptyView) {
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_notify_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无消息");
    }

    @Override
    protected String getPageName() {
        return "消息中心";
    }


    @Override
    protected void loadPage(final LoadType type) {
        // Ignore the call while a request is in flight, so two pages are never fetched at the same
        // time.
        if (isLoading()) return;

        super.loadPage(type);
        // LoadType.More asks for the next page, e.g. currentPage 2 gives page 3. Every other type
        // restarts at page 1.
        final int page = (type == LoadType.More) ? currentPage + 1 : 1;
        ApiClient.create(NotifyService.class).listNotifies(new JsonRequestBody(new HashMap<String, Object>() {
            {
                put("current", page);
                // Page size. It must match the size check in handleResponse, or hasMore will be
                // wrong.
                put("size", 10);
                put("tabType", tabType);
            }
        }))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        currentPage = page;
                    }
                    response.setLoadType(type);
                    onDataLoaded(response);
                    // Posted after every response, successful or not, but not when the request
                    // errors.
                    BusProvider.getBus().post(new EventMessage(1002));
                }, this::onLoadFailed);
    }

    protected void onDataLoaded(ApiResponse<Page<Notify>> response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // A full page of 10 means there may be more. If the last page holds exactly 10,
                // one extra request returns fewer and stops paging.
                hasMore = response.getData().getRecords() != null && response.getData().getRecords().size() == 10;
                if (response.isMore()) {
                    if (response.getData().getRecords() != null)
                        items.addAll(response.getData().getRecords());
                } else {
                    // A non-"more" response replaces the whole list instead of appending to it.
                    items.clear();
                    if (response.getData().getRecords() != null)
                        items.addAll(response.getData().getRecords());
                }
            }
        } else {
            ToastUtils.show(response.getMessage());
        }
        // Runs last so the base class sees the updated items through hasLocalData().
        super.onDataLoaded(response);
    }

    @Override
    protected void onLoadFailed(Throwable throwable) {
        ToastUtils.showError();
        super.onLoadFailed(throwable);
    }
}
