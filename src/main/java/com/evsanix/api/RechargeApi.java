/*
 * Retrofit declarations for account top-up products and payments, plus the charging-order list.
 */
package com.evsanix.api;

import com.evsanix.bean.RechargeProduct;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

public interface RechargeApi {

    @GET("/account/rechargeProductList")
    Observable<ApiResponse<List<RechargeProduct>>> getRechargeProducts();

    @POST("/account/createRechargePayment")
    Observable<ApiResponse<String>> createRechargePayment(@Body JsonRequestBody body);

    /**
     * A POST with no body, so only the timestamp and any query values are signed.
     */
    @POST("/order/chargingList")
    Observable<ApiResponse<List<String>>> getChargingList();
}
