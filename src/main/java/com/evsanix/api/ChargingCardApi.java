/*
 * Retrofit declarations for charging cards. Card actions post a signed JsonRequestBody, and
 * lookups use query parameters, which the signing interceptor also covers.
 */
package com.evsanix.api;

import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.Page;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ChargingCardApi {

    @POST("/chargingCard/bind")
    Observable<ApiResponse> bindCard(@Body JsonRequestBody body);

    /**
     * The card list is paged: current selects the page and size the number of entries, and both
     * are signed as query values.
     */
    @GET("/chargingCard/list")
    Observable<ApiResponse<Page<ChargingCard>>> listCards(
            @Query("current") int current,
            @Query("size") int size);

    @POST("/chargingCard/reportloss")
    Observable<ApiResponse> reportLoss(@Body JsonRequestBody body);

    @POST("/chargingCard/rebind")
    Observable<ApiResponse> rebindCard(@Body JsonRequestBody body);

    @GET("/chargingCard/detail")
    Observable<ApiResponse<ChargingCard>> getCardDetail(@Query("cardNo") String cardNo);

    @POST("/chargingCard/createRechargePayment")
    Observable<ApiResponse<String>> createRechargePayment(@Body JsonRequestBody body);

}
