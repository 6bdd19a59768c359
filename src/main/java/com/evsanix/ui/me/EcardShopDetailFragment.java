/*
 * Shows one card product's recharge options in a three-column grid, tracks the chosen option and
 * starts its purchase. The product comes either straight from the arguments and is shown in
 * onViewCreated, or is built in onDataLoaded from a site request started in onCreate. PriceAdapter
 * reads and changes the choice through the ProductSelectionHost methods, and each change repaints
 * the price block. Submit opens payment, and onActivityResult chains its result into the result
 * screen and finally back to this activity's caller.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.evsanix.FormatUtils;
import com.evsanix.api.ApiResponse;
import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.bean.CardTradeInfo;
import com.evsanix.bean.ChargingCardProduct;
import com.evsanix.ui.me.card.CardRechargeFragment;
import com.evsanix.ui.me.card.PriceAdapter;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Detail screen for one card product. It gets either a ready product under "data", or a site id
 * and name from which it loads that site's recharge options. It also holds the option picked in
 * PriceAdapter.
 */
public class EcardShopDetailFragment extends BaseListFragment<ApiResponse<List<CardRechargeProduct>>> implements ProductSelectionHost {

	@BindView(R.id.name) TextView mName;
	@BindView(R.id.price) TextView mPrice;
	@BindView(R.id.desc) TextView mDesc;
	@BindView(R.id.station_name) TextView mStationName;
	@BindView(R.id.info_layout) RelativeLayout mInfoLayout;
	@BindView(R.id.list) RecyclerView mList;
	@BindView(R.id.submit) TextView mSubmit;

	/**
	 * Null until it comes from the arguments or a successful load; showProducts and hasLocalData
	 * key on this.
	 */
	private ChargingCardProduct product;
	/**
	 * Currently chosen option; set by showProducts and setSelectedProduct, read by submit and by
	 * the payment result.
	 */
	private CardRechargeProduct rechargeProduct;
	private String siteId;
	private String siteName;
	/**
	 * Passed unchanged to PayResultFragment; Bundle.getInt gives 0 when "from" is absent.
	 */
	private int fromType;

	@Override
	public Activity getHostActivity() {
		return super.getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.obvezo.app.ActivityHelper.setup(getActivity());
		// Bundle.getSerializable gives null when "data" is absent, which is the case on the
		// site-id path.
		product = (ChargingCardProduct) getArguments().getSerializable("data");
		siteId = getArguments().getString("site_id");
		siteName = getArguments().getString("site_name");
		fromType = getArguments().getInt("from");
		// The request runs only when both site id and name are non-empty; with only one of them
		// and no product, nothing is shown.
		if (!TextUtils.isEmpty(siteId) && !TextUtils.isEmpty(siteName)) {
			if (product != null) {
				throw new RuntimeException("为啥同时传product和siteId????");
			}
			// The request starts before the views exist, which is why showProducts also runs from
			// onDataLoaded.
			loadPage(LoadType.New);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_ecard_shop_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = getToolbar();
		ToolbarHelper.setHasToolbar(this, true);
		ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(this::goBack);

		mInfoLayout.setSelected(true);

		// 15dp converted to pixels is the gap used by the grid decoration.
		int space = DensityUtils.dpToPx(15.0F);
		mList.setLayoutManager(new GridLayoutManager(mActivity, 3));
		mList.addItemDecoration(new GridSpacingItemDecoration(space, true));
		mList.setNestedScrollingEnabled(false);
		mList.setHasFixedSize(true);

		// When loading by site id, product is still null here and showProducts returns early.
		// onDataLoaded calls it again once the data arrives.
		showProducts();
	}

	private void goBack(View v) {
		mActivity.onBackPressed();
	}

	private void showProducts() {
		if (product == null) {
			return;
		}
		// The first option is preselected, so the list must be non-empty. onDataLoaded only builds a
		// product from a non-empty list.
		rechargeProduct = product.getRechargeProducts().get(0);
		// rechargeProduct has to be set first, since bindPriceInfo reads it.
		bindPriceInfo();

		PriceAdapter adapter = new PriceAdapter(this, true, product.getRechargeProducts());
		mList.setAdapter(adapter);
	}

	/**
	 * Needs both product and rechargeProduct to be non-null; the site name comes from the product,
	 * the rest from the chosen option.
	 */
	private void bindPriceInfo() {
		mPrice.setText(FormatUtils.formatPrice(rechargeProduct.getRechargeMoney(), "#0.##"));
		mDesc.setText(String.format("%s天/可用%s次", rechargeProduct.getChargeDays(), rechargeProduct.getChargerTimes()));
		mStationName.setText(String.format("%s(适用站点)", product.getSiteName()));
	}

	@Override
	public CardRechargeProduct getSelectedProduct() {
		return rechargeProduct;
	}

	@Override
	public void setSelectedProduct(CardRechargeProduct product) {
		// Only the price texts are refreshed; the grid adapter is not rebuilt here.
		this.rechargeProduct = product;
		bindPriceInfo();
	}

	@OnClick(R.id.submit)
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// Sends the chosen option's id, amount, days and uses; request code 1001 is the one
			// onActivityResult turns into the result screen.
			CardRechargeFragment.start(this, null, null, 5, rechargeProduct.getId(), rechargeProduct.getRechargeMoney(), rechargeProduct.getChargeDays(), rechargeProduct.getChargerTimes(), 1001);
		}
	}

	@Override
	protected void loadPage(LoadType loadType) {
		// Skips a second request while one is still running.
		if (isLoading()) {
			return;
		}
		super.loadPage(loadType);
		Map<String, Object> queryMap = new HashMap<>();
		// The site id is the only key, sent as a JSON body.
		queryMap.put("siteId", siteId);
		com.evsanix.api.JsonRequestBody request = new com.evsanix.api.JsonRequestBody(queryMap);
		// bindUntilEvent ends the subscription when the fragment is destroyed, and subscribeOn
		// runs the call on the IO scheduler.
		com.evsanix.api.ApiClient.create(com.evsanix.api.ApiService.class)
				.getSiteRechargeProducts(request)
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.subscribeOn(Schedulers.io())
				.compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
				.subscribe(this::onDataLoaded, this::onLoadError);
	}

	private void onLoadError(Throwable throwable) {
		ToastUtils.cancel();
		onLoadFailed(throwable);
	}

	@Override
	protected void onDataLoaded(ApiResponse<List<CardRechargeProduct>> result) {
		// A product is built only from a successful, non-empty list. Otherwise the server message
		// is shown and product stays null, so hasLocalData keeps returning false.
		if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
			product = new ChargingCardProduct();
			product.setSiteId(siteId);
			product.setSiteName(siteName);
			product.setRechargeProducts(result.getData());
			showProducts();
		} else {
			ToastUtils.show(result.getMessage());
		}
		// Called on both branches so the base class ends the load whether or not a product was
		// built.
		super.onDataLoaded(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two-step flow. Result 1001 comes from payment and opens PayResultFragment with request
		// code 1000. When 1000 returns OK, its data is passed on to this activity's caller and the
		// activity closes.
		if (requestCode == 1000) {
			if (resultCode == Activity.RESULT_OK) {
				mActivity.setResult(Activity.RESULT_OK, data);
				mActivity.finish();
			}
		} else if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				// Expects a non-null result intent carrying a CardTradeInfo under "data".
				CardTradeInfo info = (CardTradeInfo) data.getSerializableExtra("data");
				// The amount is taken from the option still held in rechargeProduct; the card id,
				// number, days, uses and due time come from the trade info.
				PayResultFragment.start(this, false, fromType, 5, info.getCardId(), info.getCardNo(), 0, rechargeProduct.getRechargeMoney(), info.getTradingDays(), info.getTradingTimes(), info.getPastDueTime(), product.getSiteName(), 1, null, 1000);
			}
		}
	}

	@Override
	protected boolean hasLocalData() {
		// A product passed in the arguments counts as local data from the start.
		return product != null;
	}

	@Override
	protected String getPageName() {
		return "电子卡";
	}
}
