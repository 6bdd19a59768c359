/*
 * Fills a ChargerProductAdapter.DataHolder's price and minute text views from its item view, and
 * clears them again in unbind. Both views are required, so a layout without either id fails when
 * the holder is bound.
 */
package com.evsanix.ui.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

@SuppressWarnings("ALL")
public class ChargerProductAdapter$DataHolder_ViewBinding implements Unbinder {
    private ChargerProductAdapter.DataHolder target;

    public ChargerProductAdapter$DataHolder_ViewBinding(ChargerProductAdapter.DataHolder target, View source) {
        this.target = target;

        target.mPrice1 = Utils.castView(Utils.findRequiredView(source, R.id.price_1, "field 'mPrice1'"), R.id.price_1, "field 'mPrice1'", TextView.class);
        target.mTime1 = Utils.castView(Utils.findRequiredView(source, R.id.time_1, "field 'mTime1'"), R.id.time_1, "field 'mTime1'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargerProductAdapter.DataHolder target = this.target;
        // Because target is cleared on the first call, a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrice1 = null;
        target.mTime1 = null;
    }
}
