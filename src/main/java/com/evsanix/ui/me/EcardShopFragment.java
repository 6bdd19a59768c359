/*
 * Shows a paged list of card products and loads further pages as the list scrolls. Loading starts
 * in onCreate. Each response goes through onPageLoaded, which records the page and the load type,
 * and then through onDataLoaded, which appends to or replaces the product list that is shared with
 * EcardShopAdapter. reload then tells the adapter to redraw.
 */
package com.evsanix.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiResponse;
import com.evsanix.bean.ChargingCardProduct;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class EcardShopFragment extends BaseListFragment<ApiResponse<List<ChargingCardProduct>>> {

	@BindView(R.id.list) RecyclerView mList;

	/**
	 * Same list instance the adapter reads from.
	 */
	private List<ChargingCardProduct> products = new ArrayList<>();
	/**
	 * Last page loaded successfully; pages start at 1.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.obvezo.app.ActivityHelper.setup(getActivity());
		// Loading starts before the list view exists, and the adapter is attached later over the
		// same list.
		loadPage(LoadType.New);
	}

	@Override
	protected boolean hasLocalData() {
		return !products.isEmpty();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = getToolbar();
		ToolbarHelper.setHasToolbar(this, true);
		ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(this::goBack);

		mList.setPadding(0, DensityUtils.dpToPx(16.0F), 0, 0);
		mList.setBackgroundColor(Color.WHITE);
		mList.setLayoutManager(new LinearLayoutManager(mActivity));
		// The adapter shares the products list instance. onDataLoaded changes that list in place, so
		// products must never be reassigned.
		mList.setAdapter(new EcardShopAdapter(this, products, this));
		mList.addOnScrollListener(new LoadMoreScrollListener(this));
	}

	private void goBack(View v) {
		mActivity.onBackPressed();
	}

	@Override
	protected void loadPage(LoadType type) {
		if (isLoading()) {
			return;
		}
		super.loadPage(type);
		// With pageIndex 3, More asks for page 4; any other type asks for page 1 again.
		int page = type == LoadType.More ? pageIndex + 1 : 1;
		com.evsanix.api.ApiClient.create(com.evsanix.api.ApiService.class)
				.getChargingCardProducts(page, 20)
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
				.subscribe(result -> onPageLoaded(page, type, result), this::onLoadError);
	}

	private void onPageLoaded(int page, LoadType type, ApiResponse<List<ChargingCardProduct>> result) {
		if (result.isSuccess()) {
			// pageIndex moves only on success, so after a failed More the next More retries the
			// same page.
			pageIndex = page;
		}
		// The load type is stored on the result so that onDataLoaded can tell appending from replacing
		// through isMore.
		result.setLoadType(type);
		// The page number is captured by the subscribing lambda, so a late response still records
		// the page it asked for.
		onDataLoaded(result);
	}

	private void onLoadError(Throwable throwable) {
		ToastUtils.cancel();
		onLoadFailed(throwable);
	}

	@Override
	protected void onDataLoaded(ApiResponse<List<ChargingCardProduct>> result) {
		if (result.isSuccess()) {
			List<ChargingCardProduct> data = result.getData();
			// A full page of 20 means more may follow. With 13 items the list is complete; with
			// exactly 20 on the last page, one more request returns fewer items and ends paging.
			hasMore = data.size() == 20;
			if (result.isMore()) {
				products.addAll(data);
			} else {
				// A New load replaces the whole list rather than appending to it.
				products.clear();
				products.addAll(data);
			}
		} else {
			ToastUtils.show(result.getMessage());
		}
		super.onDataLoaded(result);
	}

	@Override
	protected void reload() {
		super.reload();
		// The list changed in place, so the adapter has to be told to redraw.
		mList.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected String getPageName() {
		return "电子卡商城";
	}
}
