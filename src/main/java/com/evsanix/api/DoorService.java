package com.evsanix.api;

import com.evsanix.bean.Door;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 门禁
 */
public interface DoorService {

    //扫码或输入的门禁编码对应的门禁, 及用户在该站点的电子卡: {deviceCode}
    @POST("/door/detail")
    Observable<ApiResponse<Door>> getDoor(@Body JsonRequestBody body);

    //开门: {deviceCode, cardId}
    @POST("/door/open")
    Observable<ApiResponse> openDoor(@Body JsonRequestBody body);

}
