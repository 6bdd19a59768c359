/*
 * Lists the user's e-cards together with their common charging stations. loadPage combines two
 * requests with rx zip into one ApiResponse of CardStationData, and onDataLoaded stores it, hands
 * it to EcardAdapter and then lets BaseListFragment process it. A failure of either request goes
 * to onLoadFailed. The first load starts in onCreate, each onResume asks for a refresh, and
 * isLoading keeps two loads from overlapping. When the list turns out empty, a parent
 * EcardContainerFragment has its submit control hidden.
 */
package com.evsanix.ui.me;

import android.graphics.Color;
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
import com.evsanix.api.ApiService;
import com.evsanix.api.ChargeRecordApi;
import com.evsanix.ui.me.EcardAdapter.CardStationData;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.HashMap;

import rx.schedulers.Schedulers;

public class EcardFragment extends BaseListFragment<ApiResponse<CardStationData>> {

    @BindView(R.id.list)
    RecyclerView mList;
    /**
     * Last data that loaded successfully; null until the first success, and read by hasLocalData.
     */
    private CardStationData ecardInfo;

    @Override
    protected boolean hasLocalData() {
        // An empty result counts as no local data, the same as never having loaded.
        return ecardInfo != null && !ecardInfo.isEmpty();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The adapter is told to redraw when the base class switches to the empty state.
        mList.getAdapter().notifyDataSetChanged();
        // Only a parent of type EcardContainerFragment is changed; with any other parent, or none,
        // nothing is hidden.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof EcardContainerFragment) {
            ((EcardContainerFragment) parentFragment).setSubmitVisible(false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content_list layout must contain R.id.list, since mList is bound from it.
        return inflater.inflate(R.layout.content_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The first load starts here. The Refresh in onResume is skipped while this load is still
        // running, because loadPage returns early.
        loadPage(LoadType.New);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPage(LoadType.Refresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        // The 16dp top padding is converted to pixels for the current screen density.
        mList.setPadding(0, DensityUtils.dpToPx(16.0F), 0, 0);
        mList.setBackgroundColor(Color.WHITE);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        mList.setAdapter(new EcardAdapter(this));
        // The scroll listener is given this fragment, which it calls back when more items are
        // needed.
        mList.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void showEmptyView(ViewGroup container) {
        ((ImageView) container.findViewById(R.id.icon)).setImageResource(R.drawable.ic_ecard_empty);
        ((TextView) container.findViewById(R.id.tips)).setText("暂无电子卡");
    }

    @Override
    protected void loadPage(LoadType loadType) {
        if (isLoading()) {
            return;
        }
        super.loadPage(loadType);
        // Loads the e-cards and the common stations together and merges both into one response
        rx.Observable.zip(ApiClient.create(ApiService.class).getEcards(new JsonRequestBody(new HashMap<String, Object>() {{
                    // Both requests ask for page 1 with up to 100 records.
                    put("current", 1);
                    put("size", 100);
                }})),
                ApiClient.create(ChargeRecordApi.class).getCommonStations(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("current", 1);
                    put("size", 100);
                }})),
                (ecardsResponse, stationsResponse) -> {
                    // A failure throws inside the combiner, so it reaches the error callback and
                    // never onDataLoaded. Common stations are checked first, so their message
                    // wins when both requests fail.
                    if (!stationsResponse.isSuccess()) {
                        throw new IllegalStateException("获取常用站点异常: " + stationsResponse.getMessage());
                    }
                    if (!ecardsResponse.isSuccess()) {
                        throw new IllegalStateException("获取电子卡异常: " + ecardsResponse.getMessage());
                    }
                    ApiResponse<CardStationData> cardStationDataResponse = new ApiResponse<>();
                    // The card data from the e-card response is used as it is; stations come from
                    // the records of the paged stations response. If the stations data were null
                    // this would throw, which also ends in the error callback.
                    cardStationDataResponse.setData(new CardStationData(ecardsResponse.getData(), stationsResponse.getData().getRecords()));
                    return cardStationDataResponse;
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    // The merged response is newly built, so it gets the load type here; otherwise
                    // the base class could not tell a New load from a Refresh.
                    response.setLoadType(loadType);
                    onDataLoaded(response);
                }, throwable -> {
                    // Any toast still showing is cancelled before the failure is reported.
                    ToastUtils.cancel();
                    onLoadFailed(throwable);
                });
    }

    protected void onDataLoaded(ApiResponse<CardStationData> response) {
        // On success the data is kept for hasLocalData() and given to the adapter before the base class
        // handles the response. On failure only the message is shown, and earlier data stays on
        // screen.
        if (response.isSuccess()) {
            ecardInfo = response.getData();
            ((EcardAdapter) mList.getAdapter()).setData(ecardInfo);
        } else {
            ToastUtils.show(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    @Override
    protected String getPageName() {
        // Title set on the toolbar in onViewCreated.
        return "我的电子卡";
    }
}
