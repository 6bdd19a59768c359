/*
 * Shows a paged list of the user's common charging stations in a RecyclerView, fetched from
 * ChargeRecordApi 20 records at a time. launch stores a source type in the arguments, onCreate
 * reads it back, and every request sends it with the page number. loadPage issues the request,
 * records the page number only on success, and hands the response to handleResponse.
 * handleResponse either appends to or replaces the stations list that the adapter reads, then
 * passes the response to the base class through onDataLoaded. onResume reloads from page 1 each
 * time the fragment returns to the foreground.
 */
package com.evsanix.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evsanix.api.ChargeRecordApi;
import com.evsanix.bean.ChargingStation;
import com.evsanix.bean.Page;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

public class CommonStationFragment extends BaseListFragment<ApiResponse<Page<ChargingStation>>> {

    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * The same list instance is handed to CommonStationAdapter in onViewCreated, so it is changed
     * in place and never reassigned; hasLocalData reports whether it holds anything.
     */
    private List<ChargingStation> stations = new ArrayList<>();

    /**
     * Last page that loaded successfully; a More load asks for currentPage + 1.
     */
    private int currentPage;

    /**
     * Read from the "from" argument and sent as the "isShopping" field of every request;
     * HomeFragment launches with 0.
     */
    protected int sourceType;

    /**
     * Stores the source type under "from", the key onCreate reads. onCreate calls getInt on
     * getArguments() without a null check, so the fragment must be started with an arguments
     * bundle such as this one.
     */
    public static void launch(Fragment fragment, int sourceType){
        Bundle bundle = new Bundle();
        bundle.putInt("from", sourceType);
        Navigation.startFragment(fragment, CommonStationFragment.class, bundle);
    }
    @Override
    protected boolean hasLocalData() {
        return !stations.isEmpty();
    }

    @Override
    protected void reload() {
        // The adapter reads the stations list directly, so after the base reload it is told to
        // redraw.
        super.reload();
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(mActivity);
        Bundle bundle = getArguments();
        sourceType = bundle.getInt("from");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again at page 1, which replaces whatever the list held.
        loadPage(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());

        mList.setLayoutManager(new LinearLayoutManager(mActivity));

        int spaceMedium = DensityUtils.dpToPx(10.0F);
        int spaceLarge = DensityUtils.dpToPx(15.0F);
        // Position 0 and the position equal to the adapter's item count get the larger gap; every
        // other position gets the smaller one.
        mList.addItemDecoration(new SpaceItemDecoration((position, parent) -> {
            if (position == 0 || position == parent.getAdapter().getItemCount()) {
                return spaceLarge;
            }
            return spaceMedium;
        }));
        
        mList.setAdapter(new CommonStationAdapter(this, stations, this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list, parent, false);
    }

    @Override
    protected void showEmptyView(ViewGroup parent) {
        ((ImageView) parent.findViewById(R.id.icon)).setImageResource(R.drawable.ic_common_station_empty);
        ((TextView) parent.findViewById(R.id.tips)).setText("暂无常用站点");
    }

    @Override
    protected void loadPage(LoadType loadType) {
        // Returns early while a load is under way, so two requests cannot overlap and advance
        // currentPage twice.
        if (isLoading()) return;
        super.loadPage(loadType);
        // Example: currentPage 2 with LoadType.More requests page 3; LoadType.New always requests
        // page 1.
        final int page = loadType == LoadType.More ? currentPage + 1 : 1;
        ApiClient.create(ChargeRecordApi.class).getCommonStations(new JsonRequestBody(new HashMap<String, Object>() {
            {
                put("current", page);
                // This page size must match the 20 that handleResponse compares against to set
                // hasMore.
                put("size", 20);
                put("isShopping", sourceType);
            }}))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(s -> {
                            if (s.isSuccess()) {
                                // Only a successful response moves currentPage, so a failed More
                                // load asks for the same page again next time.
                                currentPage = page;
                            }
                            // The load type is stored on the response so that handleResponse can
                            // tell an append from a replace through isMore().
                            s.setLoadType(loadType);
                            handleResponse(s);
                        },
                        t -> {
                            // On a transport or parsing error the user sees a generic error toast
                            // and the base class is told the load failed.
                            ToastUtils.showError();
                            onLoadFailed(t);
                        });
    }

    protected void handleResponse(ApiResponse<Page<ChargingStation>> response) {
        if (response.isSuccess()) {
            Page<ChargingStation> page = response.getData();
            // hasMore is set from whether the page came back full, e.g. 20 records give true and 7
            // give false.
            hasMore = page.getRecords() != null && page.getRecords().size() == 20;
            // A More load appends; any other load clears first, so page 1 replaces the list. Null
            // records leave the list empty on a replace and unchanged on an append.
            if (response.isMore()) {
                if (page.getRecords() != null)
                    stations.addAll(page.getRecords());
            } else {
                stations.clear();
                if (page.getRecords() != null)
                    stations.addAll(page.getRecords());
            }
        } else {
            // A failed response keeps the current stations and shows the server's message.
            ToastUtils.show(response.getMessage());
        }
        // Reached for both successful and failed responses.
        super.onDataLoaded(response);
    }

    @Override
    protected String getPageName() {
        return "常用站点";
    }

}
