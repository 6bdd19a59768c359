package com.evsanix.api;

import com.evsanix.bean.Advertisement;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 首页和充电页的广告. Ad events are reported with AdApi.addAdEvent.
 */
public interface AdService {

    //广告列表: {adsType, adLocation 1 首页 / 2 插座页, stationId}
    @POST("/ad/list")
    Observable<ApiResponse<List<Advertisement>>> getAdvertisements(@Body JsonRequestBody body);

}
