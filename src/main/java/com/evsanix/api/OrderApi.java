/*
 * Retrofit declarations for charging orders: detail, stop and paged list.
 */
package com.evsanix.api;

import com.evsanix.bean.Order;
import com.evsanix.bean.Page;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface OrderApi {

    @GET("/order/detail")
    Observable<ApiResponse<Order>> getOrderDetail(@Query("orderId") String orderId);

    /**
     * Stopping takes a signed JSON body and returns only the status wrapper, with no data.
     */
    @POST("/order/stopCharging")
    Observable<ApiResponse> stopCharging(@Body JsonRequestBody body);

    @GET("/order/list")
    Observable<ApiResponse<Page<Order>>> listOrders(@Query("current") int current, @Query("size") int size);

}
