/*
 * Binds the detail fragment's views by id and routes submit clicks to its onClick; unbind nulls
 * every bound field and removes the click listener. unbind may run only once.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardShopDetailFragment_ViewBinding implements Unbinder {

	private EcardShopDetailFragment target;

	/**
	 * Kept so unbind can remove the listener from the same view.
	 */
	private View viewSubmit;

	public EcardShopDetailFragment_ViewBinding(final EcardShopDetailFragment target, View source) {
		this.target = target;

		View view;
		target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
		target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
		target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
		target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
		target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", RelativeLayout.class);
		target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
		target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
		viewSubmit = view;
		// ButterKnife's debouncing listener drops a repeated click that arrives before the
		// previous one has been handled, so one tap starts payment once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		EcardShopDetailFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mName = null;
		target.mPrice = null;
		target.mDesc = null;
		target.mStationName = null;
		target.mInfoLayout = null;
		target.mList = null;
		target.mSubmit = null;

		// The listener holds the fragment through target, so it is removed to drop that reference.
		viewSubmit.setOnClickListener(null);
		viewSubmit = null;
	}
}
