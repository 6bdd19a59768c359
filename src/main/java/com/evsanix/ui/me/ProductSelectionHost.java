/*
 * Lets the price grid read and change the chosen product without knowing the host page's class;
 * the host page owns the selection.
 */
package com.evsanix.ui.me;

import android.app.Activity;

import com.evsanix.bean.CardRechargeProduct;

/**
 * A page that holds the recharge product picked in its price grid (card.PriceAdapter): the grid
 * reads and changes the choice through it.
 */
public interface ProductSelectionHost {
    Activity getHostActivity();

    CardRechargeProduct getSelectedProduct();

    void setSelectedProduct(CardRechargeProduct product);
}
