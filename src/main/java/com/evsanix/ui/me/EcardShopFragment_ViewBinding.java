/*
 * Binds the product list view of EcardShopFragment by id and clears it in unbind. unbind may run
 * only once, and a second call throws.
 */
package com.evsanix.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardShopFragment_ViewBinding implements Unbinder {

	private EcardShopFragment target;

	public EcardShopFragment_ViewBinding(EcardShopFragment target, View source) {
		this.target = target;
		target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		EcardShopFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mList = null;
	}
}
