/*
 * Lists card products as rows in a RecyclerView and opens a product's detail screen when its row
 * is tapped. The adapter inflates one row layout per holder and gives each DataHolder a reference
 * back to itself, so a row's click can reach the owning EcardShopFragment as the host for
 * navigation. The row texts are filled from the product's first recharge option and its site name.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.FormatUtils;
import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.bean.ChargingCardProduct;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.LoadMoreAdapter;

import java.util.List;

class EcardShopAdapter extends BaseRecyclerAdapter<ChargingCardProduct, RecyclerView.ViewHolder> {

	/**
	 * Host fragment, used by DataHolder when it starts the detail screen.
	 */
	private final EcardShopFragment fragment;

	public EcardShopAdapter(EcardShopFragment fragment, List<ChargingCardProduct> list, LoadMoreAdapter.Callback callback) {
		super(fragment.getActivity(), list, callback);
		this.fragment = fragment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every holder this adapter creates is a DataHolder built from the same row layout.
		return new DataHolder(this, inflater.inflate(R.layout.item_ecard_shop, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only DataHolder rows get product data; a holder of any other type is left as it is.
		if (holder instanceof DataHolder) {
			((DataHolder) holder).bindProduct(getItem(position));
		}
	}

	static class DataHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.name) TextView mName;
		@BindView(R.id.price) TextView mPrice;
		@BindView(R.id.desc) TextView mDesc;
		@BindView(R.id.station_name) TextView mStationName;

		private final EcardShopAdapter adapter;

		public DataHolder(EcardShopAdapter adapter, View view) {
			super(view);
			ButterKnife.bind(this, view);
			this.adapter = adapter;
		}

		public void bindProduct(ChargingCardProduct product) {
			// Takes the first recharge option, so each product needs a non-empty option list or
			// this row fails to bind.
			CardRechargeProduct rechargeProduct = product.getRechargeProducts().get(0);
			mPrice.setText(FormatUtils.formatPrice(rechargeProduct.getRechargeMoney(), "#0.##"));
			// With 30 days and 10 uses this reads "30天/可用10次".
			mDesc.setText(String.format("%s天/可用%s次", rechargeProduct.getChargeDays(), rechargeProduct.getChargerTimes()));
			mStationName.setText(String.format("%s(适用站点)", product.getSiteName()));
			// The listener is set again on every bind, so a recycled row opens the product it
			// shows now, not the one it showed before.
			itemView.setOnClickListener(view -> openProductDetail(product, view));
		}

		private void openProductDetail(ChargingCardProduct product, View view) {
			Bundle args = new Bundle();
			// The whole product goes into the arguments under "data", which
			// EcardShopDetailFragment reads in onCreate.
			args.putSerializable("data", product);
			com.obvezo.appbase.app.Navigation.startFragment(adapter.fragment, EcardShopDetailFragment.class, args);
		}
	}
}
