/*
 * Binds the four text views of an EcardShopAdapter product row by id from the row's root view onto
 * the holder's fields, and nulls them again in unbind.
 */
package com.evsanix.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class EcardShopAdapter$DataHolder_ViewBinding implements Unbinder {

	private EcardShopAdapter.DataHolder target;

	public EcardShopAdapter$DataHolder_ViewBinding(EcardShopAdapter.DataHolder target, View source) {
		this.target = target;
		target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
		target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
		target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
		target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
	}

	@Override
	public void unbind() {
		EcardShopAdapter.DataHolder target = this.target;
		// unbind works once: the first call clears target, so a second call throws instead of
		// silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mName = null;
		target.mPrice = null;
		target.mDesc = null;
		target.mStationName = null;
	}
}
