/*
 * Presents one charging product as a selectable vertical card with a price line and a free-tag
 * line, both following the card's selected state. Callers fill it with bindProduct and read the
 * product back with getChargingProduct.
 */
package com.evsanix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.ChargingProduct;

public class ChargeTimeView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.charge_time)
    TextView mChargeTime;

    @BindView(R.id.charge_free)
    TextView mFree;
    private ChargingProduct product;

    public ChargeTimeView(Context context) {
        this(context, null);
    }

    public ChargeTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so init runs once for them.
     */
    public ChargeTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChargeTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so the bound text views are its children.
        inflate(getContext(), R.layout.view_charge_time, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        // Registering a listener makes the card clickable even though onClick does nothing.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
    }

    public void bindProduct(ChargingProduct product, int position) {
        setEnabled(true);
        this.product = product;
        mFree.setVisibility(GONE);
        // The price is divided by 100f, e.g. 1250 becomes 12.5 before the currency suffix is
        // appended.
        mChargeTime.setText(product.getPrice() / 100f + "元");
        // The cast requires the parent to give the price text MarginLayoutParams; all its margins
        // are then cleared.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mChargeTime.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        mChargeTime.setLayoutParams(layoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Forwarding the state lets both texts switch their state-dependent styling together with
        // the card.
        mChargeTime.setSelected(selected);
        mFree.setSelected(selected);
    }

    public ChargingProduct getChargingProduct() {
        return product;
    }
}
