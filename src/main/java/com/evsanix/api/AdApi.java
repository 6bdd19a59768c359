package com.evsanix.api;

import com.evsanix.bean.BannerAds;
import com.evsanix.bean.LaunchAds;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 广告 api
 */
public interface AdApi {

    //开屏广告
    @GET("/ad/getLaunchAd")
    Observable<ApiResponse<List<LaunchAds>>> getLaunchAd();

    //banner 广告
    @GET("/ad/getBanner")
    Observable<ApiResponse<List<BannerAds>>> getBanner(@Query("adsType") String adsType,
                                        @Query("stationId") String stationId);

    //广告事件数据上报
    @POST("/ad/addAdEvent")
    Observable<ApiResponse> addAdEvent(@Body JsonRequestBody body);

}
