/*
 * Keeps the card field and the "card" argument in step: onCreate reads the card from the
 * arguments, and setCard writes both. A recreated page therefore starts from the latest card.
 */
package com.evsanix.ui.me.card;

import android.os.Bundle;

import com.evsanix.bean.ChargingCard;
import com.obvezo.appbase.app.BaseFragment;

/**
 * A page that charges one card. The card comes in the "card" argument, as the card pages' do, and
 * a changed card is written back there.
 */
public abstract class BaseChargeFragment extends BaseFragment {

    private ChargingCard card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "card" argument must be set before the page is created; missing arguments throw
        // here.
        card = (ChargingCard) getArguments().getSerializable("card");
    }

    public ChargingCard getCard() {
        return card;
    }

    /**
     * Keeps the card; the page decides when to show it again.
     */
    public void setCard(ChargingCard card) {
        this.card = card;
        getArguments().putSerializable("card", card);
    }

    /**
     * Shows the current card.
     */
    protected abstract void refreshView();
}
