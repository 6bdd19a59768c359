/*
 * Shows the user's charge orders as a list that loads 20 per request through OrderApi, with
 * pull-to-refresh, scroll-driven loading of further pages, and a giving view that opens
 * GiveFragment. onResume starts a Refresh load unless onActivityResult has just set a one-shot
 * skip flag. loadPage refuses to overlap loads, captures offline and pending orders as the request
 * subscribes, and sends the outcome to onDataLoaded or onLoadFailed. Both rebuild the records list
 * that ChargeAdapter reads, and a failed load can swap in the offline and unpaid pending orders
 * instead.
 */
package com.evsanix.ui.charge;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiClient;
import com.evsanix.api.OrderApi;
import com.evsanix.bean.OfflineOrder;
import com.evsanix.bean.Order;
import com.evsanix.bean.Page;
import com.evsanix.bean.PendingList;
import com.evsanix.ui.me.GiveFragment;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;
import com.obvezo.view.recyclerView.decoration.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ChargeFragment extends BaseListFragment<ApiResponse<Page<Order>>> {
    /**
     * Shared with ChargeAdapter as the same instance, so it is only changed in place and never
     * reassigned; it holds Order entries, or OfflineOrder plus Order entries after a failed load.
     */
    private List<Object> records = new ArrayList<>();
    /**
     * One-based; it moves forward only when a response succeeds, so a failed More request leaves
     * it unchanged and the next More asks for the same page again.
     */
    private int currentPage = 1;

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.giving)
    TextView mGiving;

    @Override
    protected boolean hasLocalData() {
        // Also true when the list holds only the offline fallback written by onLoadFailed.
        return records.size() > 0;
    }

    @Override
    protected void reload() {
        super.reload();
        // The spinner stops only when no request is in flight; the adapter is then told that
        // records may have changed.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charge, container, false);
    }

    public boolean canRefresh() {
        // True only when the list cannot scroll further up, that is, when it sits at its top.
        return !mRefreshLayout.canChildScrollUp();
    }

    /**
     * One-shot flag: onActivityResult sets it and onResume clears it after reading it, so at most
     * one refresh is skipped.
     */
    private boolean skipNextRefresh;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from request code 0 skips the refresh in the following onResume
        skipNextRefresh = requestCode == 0;
    }

    @OnClick({R.id.giving})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.giving:
                Bundle data = new Bundle();
                // The tag must implement Serializable or this cast throws ClassCastException; a
                // null tag is passed on as null.
                data.putSerializable("data", (Serializable) view.getTag());
                Navigation.startFragment(this, GiveFragment.class, data);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so coming back with request code 0 skips
        // exactly this one refresh, and the next resume refreshes again.
        if (!skipNextRefresh) {
            loadPage(LoadType.Refresh);
        }
        skipNextRefresh = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page's header holds its title; the content is laid out below it.
        ToolbarHelper.setupToolbar(mActivity, getToolbar(), getPageName());

        mRefreshLayout.setColorSchemeResources(R.color.colorMainNormal);
        // A pull-down loads with New and onResume uses Refresh; onDataLoaded treats both as a full
        // replace.
        mRefreshLayout.setOnRefreshListener(() -> {
            loadPage(LoadType.New);
        });

        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        final int space = getResources().getDimensionPixelSize(R.dimen.space_large);
        // Every item except the first gets space_large pixels, so the first item has no extra gap.
        mList.addItemDecoration(new SpaceItemDecoration((currentPosition, parent) -> {
            if (currentPosition == 0) {
                return 0;
            }
            return space;
        }));
        mList.setAdapter(new ChargeAdapter(this, records, this));
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void showEmptyView(ViewGroup v) {
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_charge_empty);
        ((TextView) v.findViewById(R.id.tips)).setText("暂无充电记录");
    }

    @Override
    protected void loadPage(LoadType type) {
        // A load that starts while another is running is dropped, not queued; for example, a
        // scroll to the end during a pull refresh does nothing.
        if (isLoading()) {
            return;
        }
        super.loadPage(type);
        // For example, with currentPage 3 a More load requests page 4, while Refresh or New
        // request page 1; currentPage takes the new value only on success.
        final int page = type == LoadType.More ? currentPage + 1 : 1;
        // The snapshot is taken when the request is subscribed, so onLoadFailed can use it. If the
        // preference is missing or its data is null, pendingOrders keeps its earlier value, which
        // is null before any snapshot has set it.
        ApiClient.create(OrderApi.class).listOrders(page, 20).doOnSubscribe(() -> {
            // 离线订单
            offlineOrders = ChargeOrderHolder.Singleton.getInstance().getOfflineOrders();
            // 待完成订单
            ApiResponse responsePendingList = (ApiResponse) Preferences.getObject("pending_list");
            if (responsePendingList != null && responsePendingList.getData() != null) {
                pendingOrders = ((PendingList) responsePendingList.getData()).getUnpaidOrders();
            }
        }).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io()).compose(ProgressTransformer.create(getLifecycleProvider())).subscribe(orderListApiResponse -> {
            if (orderListApiResponse.isSuccess()) {
                currentPage = page;
            }
            // The load type is stamped on the response so that onDataLoaded, through isMore, can
            // choose between appending and replacing.
            orderListApiResponse.setLoadType(type);
            onDataLoaded(orderListApiResponse);
        }, throwable -> {
            // Any toast still showing is cancelled before the failure is handled.
            ToastUtils.cancel();
            onLoadFailed(throwable);
        });
    }

    /**
     * Both fields are filled in doOnSubscribe and read only by onLoadFailed.
     */
    private List<OfflineOrder> offlineOrders;
    private List<Order> pendingOrders;

    @Override
    protected void onDataLoaded(ApiResponse<Page<Order>> response) {
        if (response.isSuccess()) {
            // A full page of exactly 20 means another page may follow: 20 records gives true,
            // while 13 or a null list gives false. A last page that holds exactly 20 costs one
            // more request, which then comes back short.
            hasMore = response.getData().getRecords() != null && response.getData().getRecords().size() == 20;
            // More appends the page to records, while Refresh and New replace the whole list. A
            // page with no record list adds nothing.
            if (response.isMore()) {
                if (response.getData().getRecords() != null)
                    records.addAll(response.getData().getRecords());
            } else {
                records.clear();
                if (response.getData().getRecords() != null)
                    records.addAll(response.getData().getRecords());
                // After a replace, the list jumps back to the top so the newest first page is in
                // view.
                mList.scrollToPosition(0);
            }
        } else {
            // A failed response leaves records and hasMore as they were, and is still passed on to
            // super.
            ToastUtils.show(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    @Override
    protected void onLoadFailed(Throwable throwable) {
        // If there are offline orders, records become those orders followed by any pending ones,
        // and paging stops. If there are none, the previously shown records remain, even when
        // pending orders exist.
        if (!offlineOrders.isEmpty()) {
            hasMore = false;
            records.clear();
            records.addAll(offlineOrders);
            if (pendingOrders != null) {
                records.addAll(pendingOrders);
            }
        }
        super.onLoadFailed(throwable);
    }

    @Override
    protected String getPageName() {
        // This name is also the toolbar title set in onViewCreated.
        return "充电记录";
    }
}
