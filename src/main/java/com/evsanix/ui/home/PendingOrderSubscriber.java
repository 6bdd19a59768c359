/*
 * Writes each reply straight into HomeFragment's pendingOrderIds and unpaidOrderCount, then asks
 * it to redraw. Those fields are therefore only as fresh as the last successful reply.
 */
package com.evsanix.ui.home;

import com.evsanix.api.ApiResponse;
import com.evsanix.bean.PendingList;
import com.obvezo.utils.Logger;

import rx.Subscriber;

/**
 * Takes each pending list of HomeFragment's poll: the ids of the orders still charging and the
 * number of unpaid orders, then redraws the notice bar. A failed reply changes nothing.
 */
class PendingOrderSubscriber extends Subscriber<ApiResponse<PendingList>> {

    private final HomeFragment fragment;

    PendingOrderSubscriber(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and the fields keep their previous values.
        Logger.error(e);
    }

    @Override
    public void onNext(ApiResponse<PendingList> response) {
        if (!response.isSuccess() || response.getData() == null) {
            return;
        }
        PendingList pendingList = response.getData();
        fragment.pendingOrderIds = pendingList.getChargingOrderIds();
        // A null unpaid list counts as zero, while the charging ids are stored exactly as
        // received, including null.
        fragment.unpaidOrderCount = pendingList.getUnpaidOrders() == null ? 0 : pendingList.getUnpaidOrders().size();
        fragment.refreshNotifyBar();
    }
}
