/*
 * Fills the price and description text fields of a PriceAdapter.DataHolder from its item view, and
 * clears them on unbind. Each lookup throws if the id is missing or has the wrong type.
 */
package com.evsanix.ui.me.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class PriceAdapter$DataHolder_ViewBinding implements Unbinder {
    private PriceAdapter.DataHolder target;

    public PriceAdapter$DataHolder_ViewBinding(PriceAdapter.DataHolder target, View source) {
        this.target = target;

        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PriceAdapter.DataHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw rather than run again.
        this.target = null;


        target.mPrice = null;
        target.mDesc = null;
    }
}
