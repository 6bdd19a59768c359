/*
 * Binds the card's price and free-tag text views by id into ChargeTimeView's fields, throwing if
 * either is missing; unbind nulls them and throws when called a second time.
 */
package com.evsanix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

public class ChargeTimeView_ViewBinding implements Unbinder {
    private ChargeTimeView target;

    public ChargeTimeView_ViewBinding(ChargeTimeView target, View source) {
        this.target = target;

        target.mChargeTime = Utils.findRequiredViewAsType(source, R.id.charge_time, "field 'mChargeTime'", TextView.class);
        target.mFree = Utils.findRequiredViewAsType(source, R.id.charge_free, "field 'mFree'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargeTimeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChargeTime = null;
        target.mFree = null;
    }
}
