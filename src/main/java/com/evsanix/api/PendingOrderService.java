/*
 * Declares the body-less POST whose reply PendingListStore caches.
 */
package com.evsanix.api;

import com.evsanix.bean.PendingList;

import retrofit2.http.POST;
import rx.Observable;

public interface PendingOrderService {

    //未支付的订单和充电中的订单号
    @POST("/order/pendingList")
    Observable<ApiResponse<PendingList>> getPendingList();

}
