/*
 * Retrofit declarations for charging sockets and devices. Both start variants post a JSON body and
 * return the created Order.
 */
package com.evsanix.api;

import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.Order;
import com.evsanix.bean.SocketData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ChargingDeviceApi {

    @GET("/device/socketDetail")
    Observable<ApiResponse<SocketData>> getSocketDetail(@Query("socketNum") String socketNum);

    /**
     * The device is looked up by its pno query value.
     */
    @GET("/device/detail")
    Observable<ApiResponse<ChargingPlug>> getDeviceDetail(@Query("pno") String pno);

    @POST("/device/startCharging")
    Observable<ApiResponse<Order>> startCharging(@Body JsonRequestBody body);

    @POST("/device/startChargingWithAlipay")
    Observable<ApiResponse<Order>> startChargingWithAlipay(@Body JsonRequestBody body);


}
