/*
 * Retrofit declarations for coupons.
 */
package com.evsanix.api;

import com.evsanix.bean.Coupon;
import com.evsanix.bean.Page;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface CouponApi {

    @GET("/ad/coupon/list")
    Observable<ApiResponse<Page<Coupon>>> listCoupons(
            @Query("current") int current,
            @Query("size") int size);

    /**
     * The request is form-encoded, so acquireCode goes into the signature as a FormBody field
     * rather than as JSON.
     */
    @POST("/ad/coupon/acquire")
    @FormUrlEncoded
    Observable<ApiResponse<Coupon>> acquireCoupon(@Field("acquireCode") String acquireCode);

}
