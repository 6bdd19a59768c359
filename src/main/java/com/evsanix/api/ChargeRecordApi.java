package com.evsanix.api;

import com.evsanix.bean.BluetoothOrder;
import com.evsanix.bean.ChargingStation;
import com.evsanix.bean.Emergency;
import com.evsanix.bean.Order;
import com.evsanix.bean.Page;
import com.evsanix.bean.PayMethod;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 充电桩与下单. The plug itself is ChargingDeviceApi.getDeviceDetail.
 */
public interface ChargeRecordApi {

    //可用的支付方式(钱包余额, 电子卡): {eqNum}
    @POST("/device/payMethod")
    Observable<ApiResponse<PayMethod>> getPayMethod(@Body JsonRequestBody body);

    //下单并开始充电: {eqNum, portId, cost, time (分钟), ifFullOf, payType, cardId?, redpacketId?}
    @POST("/order/create")
    Observable<ApiResponse<Order>> createOrder(@Body JsonRequestBody body);

    //支付宝下单: {eqNum, portId, cost, time, ifFullOf, redpacketId?}; data.payInfo 为支付宝订单串
    @POST("/order/createAlipay")
    Observable<ApiResponse<Order>> createAlipayOrder(@Body JsonRequestBody body);

    //蓝牙开启的订单: 同 createOrder; 支付宝支付时 data.alipayMsg 为支付宝订单串
    @POST("/order/createBluetooth")
    Observable<ApiResponse<BluetoothOrder>> createBluetoothOrder(@Body JsonRequestBody body);

    //设备急停状态: {serialNumber}
    @POST("/device/emergency")
    Observable<ApiResponse<Emergency>> getEmergency(@Body JsonRequestBody body);

    //常用站点: {current, size[, isShopping]}
    @POST("/site/commonList")
    Observable<ApiResponse<Page<ChargingStation>>> getCommonStations(@Body JsonRequestBody body);

    //站点详情: {siteId}
    @POST("/site/detail")
    Observable<ApiResponse<ChargingStation>> getSiteDetail(@Body JsonRequestBody body);

}
