/*
 * Gets an OrderApi from ApiClient on every call and hands back its getOrderDetail stream
 * unchanged.
 */
package com.evsanix.api;

import com.evsanix.bean.Order;

import rx.Observable;

/**
 * Asks for one order by id.
 */
public class OrderQuery {

    public static Observable<ApiResponse<Order>> query(String orderId) {
        return ApiClient.create(OrderApi.class).getOrderDetail(orderId);
    }
}
