package com.evsanix.api;

import com.evsanix.bean.Redpacket;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 红包 at a charger.
 */
public interface DeviceRedpacketApi {

    //该设备可用的红包: {eqNum}
    @POST("/redpacket/deviceList")
    Observable<ApiResponse<List<Redpacket>>> getRedPackets(@Body JsonRequestBody body);

    //该设备插座上可抢的红包: {eqNum}
    @POST("/redpacket/socketList")
    Observable<ApiResponse<List<Redpacket>>> getSocketRedPackets(@Body JsonRequestBody body);

    //抢红包: {redId, triggerType, money, bcCode}
    @POST("/redpacket/grab")
    Observable<ApiResponse<Redpacket>> grabRedpacket(@Body JsonRequestBody body);

}
