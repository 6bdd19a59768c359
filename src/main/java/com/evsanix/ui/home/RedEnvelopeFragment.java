/*
 * Shows red envelopes page by page. onCreate asks for the first page before the view exists, and
 * the results go into the redpackets list. onViewCreated then sets up the toolbar and wraps that
 * same list in the adapter. loadPage asks for pages of 20 and records the page number after a
 * success. onDataLoaded appends or replaces the items and sets hasMore only when a full page
 * arrives. reload tells the adapter that the list has changed.
 */
package com.evsanix.ui.home;

import android.os.Bundle;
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
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.RedpacketService;
import com.evsanix.bean.Redpacket;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 红包列表页
 */
public class RedEnvelopeFragment extends BaseListFragment<ApiResponse<List<Redpacket>>> {

    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * The adapter receives this same list. onDataLoaded edits it in place, and reload then
     * tells the adapter.
     */
    private List<Redpacket> redpackets = new ArrayList<>();
    /**
     * The last page that loaded successfully; it is 0 until then, so the first More request asks
     * for page 1.
     */
    private int currentPage;

    @Override
    protected boolean hasLocalData() {
        return !redpackets.isEmpty();
    }

    @Override
    protected void reload() {
        super.reload();
        // This needs mList with its adapter, which onViewCreated sets.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list, container, false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(mActivity);
        // The load starts before the view exists; results wait in redpackets until the adapter
        // wraps it.
        loadPage(LoadType.New);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());

        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        int space = DensityUtils.dpToPx(10.0F);
        // every item gets the same spacing
        mList.addItemDecoration(new SpaceItemDecoration((position, parent) -> space));
        // The fragment also serves as the adapter's load-more callback.
        mList.setAdapter(new RedEnvelopeAdapter(this, redpackets, this));
    }

    @Override
    protected void showEmptyView(final ViewGroup container) {
        ((ImageView) container.findViewById(R.id.icon)).setImageResource(R.drawable.ic_red_envelope_empty);
        ((TextView) container.findViewById(R.id.tips)).setText("暂无红包");
    }

    @Override
    protected void loadPage(final LoadType loadType) {
        // A call made while a load is running is dropped, so pages never overlap.
        if (!isLoading()) {
            super.loadPage(loadType);
            // With currentPage 2, a More load asks for page 3; every other load type starts again
            // at page 1.
            final int page = loadType == LoadType.More ? currentPage + 1 : 1;
            ApiClient.create(RedpacketService.class)
                    .getRedpackets(new JsonRequestBody(new HashMap<String, Object>() {{
                        put("current", page);
                        // This size must match the 20 in onDataLoaded's hasMore check.
                        put("size", 20);
                    }}))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(ProgressTransformer.create(getLifecycleProvider()))
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            // The page advances only on success, so a failed More retries the same
                            // page.
                            currentPage = page;
                        }
                        // The load type is stored on the response before it is handed on.
                        response.setLoadType(loadType);
                        onDataLoaded(response);
                    }, e -> {
                        // Any toast on screen is cleared before the failure is handled.
                        ToastUtils.cancel();
                        onLoadFailed(e);
                    });
        }
    }

    @Override
    protected void onDataLoaded(final ApiResponse<List<Redpacket>> response) {
        if (response.isSuccess()) {
            // Null data leaves the list and hasMore as they were, but super is still called.
            if (response.getData() != null) {
                // 20 items give hasMore true and 7 give false; a last page of exactly 20 leads to
                // one more request that comes back empty.
                hasMore = response.getData() != null && response.getData().size() == 20;
                if (response.isMore()) {
                    redpackets.addAll(response.getData());
                } else {
                    // A load other than More replaces the list contents. An empty first page
                    // leaves hasLocalData false.
                    redpackets.clear();
                    redpackets.addAll(response.getData());
                }
            }
        } else {
            // On failure the server message is shown and the list stays as it was.
            ToastUtils.show(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    @Override
    protected String getPageName() {
        return "红包";
    }
}
