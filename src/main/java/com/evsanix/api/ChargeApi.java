package com.evsanix.api;

import com.evsanix.bean.Order;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 充电记录. One order and the order list are OrderApi's: getOrderDetail, listOrders.
 */
public interface ChargeApi {

    //赠送(补贴)的充电订单: {current, size}
    @POST("/order/giveList")
    Observable<ApiResponse<List<Order>>> getGiveRecords(@Body JsonRequestBody body);

}
