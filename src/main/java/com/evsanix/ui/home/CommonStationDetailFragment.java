/*
 * Hosts the station detail screen. It takes a site id, title and source flag from its arguments,
 * requests the site detail from the server on every resume and stores the result for the adapter.
 * The response's station feeds the header through getStation. Its box list fills the shared plugs
 * list the adapter was created with, so reload notifies the adapter after data changes. Plug taps
 * come back through openPlugDetail.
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

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargeRecordApi;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingStation;
import com.evsanix.ui.charge.PlugDetailFragment;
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

public class CommonStationDetailFragment extends BaseListFragment<ApiResponse<ChargingStation>> {

    @BindView(R.id.list)
    RecyclerView mList;

    private String siteId;

    private String title;

    private ChargingStation station;

    private int from;

    /**
     * The same list instance is handed to the adapter in onViewCreated. It is changed in place and
     * never replaced, so the adapter keeps seeing updates.
     */
    private List<ChargingPlug> plugs = new ArrayList<>();

    @Override
    protected String getPageName() {
        return title;
    }

    @Override
    protected boolean hasLocalData() {
        // True once a successful response has stored a station.
        return station != null;
    }

    @Override
    protected void reload() {
        super.reload();
        // The adapter reads the shared list and the station directly, so it must be told to redraw
        // after they change.
        mList.getAdapter().notifyDataSetChanged();
    }

    public ChargingStation getStation() {
        return station;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(mActivity);

        // These keys must match those written by start.
        siteId = getArguments().getString("data");
        title = getArguments().getString("title");
        from = getArguments().getInt("from");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a plug detail shows fresh counts; loadPage()
        // ignores the call while a request is running.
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

        int space = DensityUtils.dpToPx(10.0F);

        // Every row gets the same 10dp space, computed once outside the lambda.
        mList.addItemDecoration(new SpaceItemDecoration((position, parent) -> space));

        mList.setAdapter(new CommonStationDetailAdapter(this, plugs));
    }

    public static void start(Fragment fragment, String siteId, String title, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("data", siteId);
        bundle.putString("title", title);
        bundle.putInt("from", from);
        Navigation.startFragment(fragment, CommonStationDetailFragment.class, bundle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_common_station_detail, container, false);
    }

    @Override
    protected void loadPage(LoadType loadType) {
        if (isLoading()) {
            return;
        }
        super.loadPage(loadType);
        ChargeRecordApi chargeRecordApi = ApiClient.create(ChargeRecordApi.class);
        // The request body carries only the site id.
        JsonRequestBody request = new JsonRequestBody(new HashMap<String, Object>() {{
            put("siteId", siteId);
        }});
        // The subscription is dropped on DESTROY, the call runs on the io scheduler, and it is
        // composed with ProgressTransformer for the lifecycle provider. On error a generic toast
        // is shown before onLoadFailed.
        chargeRecordApi.getSiteDetail(request).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    response.setLoadType(loadType);
                    onDataLoaded(response);
                }, e -> {
                    ToastUtils.showError();
                    onLoadFailed(e);
                });
    }

    protected void onDataLoaded(ApiResponse<ChargingStation> response) {
        if (response.isSuccess()) {
            ChargingStation station = response.getData();
            this.station = station;
            // Plugs are listed only when from is 0. Otherwise the station is still stored and the
            // list keeps only the header row.
            if (from == 0) {
                // A more-page appends to the list; any other load replaces its contents.
                if (response.isMore()) {
                    plugs.addAll(station.getBoxList());
                } else {
                    plugs.clear();
                    plugs.addAll(station.getBoxList());
                }
            }
        } else {
            ToastUtils.show(response.getMessage());
        }
        // The base handler runs for both successful and failed responses.
        super.onDataLoaded(response);
    }

    public void openPlugDetail(ChargingPlug plug) {
        // Only the plug's eqNum is passed on.
        PlugDetailFragment.checkEmergency(this, plug.getEqNum());
    }
}
