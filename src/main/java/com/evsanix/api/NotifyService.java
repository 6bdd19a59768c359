/*
 * Declares the Retrofit POST endpoints for the message centre, notification settings and user
 * profile. Each returns an rx Observable of ApiResponse, so nothing is sent until a caller
 * subscribes. A caller must check isSuccess before reading data, because a failed code still
 * arrives as a normal item.
 */
package com.evsanix.api;

import com.evsanix.bean.NeedLicenseNumber;
import com.evsanix.bean.Notify;
import com.evsanix.bean.Page;
import com.evsanix.bean.UserInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 消息中心和用户资料. Login, the SMS code, the logged-in user (asked by token or by id) and
 * logout are UserApi's: loginSms, requestSmsCaptcha, getUserInfo, logout.
 */
public interface NotifyService {

    //消息列表: {current, size, tabType 1 充电消息 / 2 充值退款 / 3 通知消息}
    @POST("/notify/list")
    Observable<ApiResponse<Page<Notify>>> listNotifies(@Body JsonRequestBody body);

    //未读状态: "tabType1".."tabType3" 为 1 表示该页有未读消息
    @POST("/notify/state")
    Observable<ApiResponse<Map<String, Integer>>> getNotifyState(@Body JsonRequestBody body);

    //最新一条消息
    @POST("/notify/latest")
    Observable<ApiResponse<Notify>> getLatestNotify(@Body JsonRequestBody body);

    //通知设置: 以类型码为键, true 为开启
    @POST("/notify/settings")
    Observable<ApiResponse<Map<String, Boolean>>> getNotifySettings(@Body JsonRequestBody body);

    //修改一项通知设置: {type, status 1 开启 / 0 关闭}
    @POST("/notify/setting")
    Observable<ApiResponse> setNotifySetting(@Body JsonRequestBody body);

    //用户资料 (车牌号, 车型, 性别, 地址, 生日)
    @POST("/account/userInfo")
    Observable<ApiResponse<UserInfo>> getUserInfo(@Body JsonRequestBody body);

    /**
     * Sends the edited profile fields. The raw ApiResponse carries no typed data, so only its code
     * and message are of use to the caller.
     */
    @POST("/account/updateUserInfo")
    Observable<ApiResponse> updateUserInfo(@Body JsonRequestBody body);

    //提交车牌号: {licenseNumber}
    @POST("/account/setLicenseNumber")
    Observable<ApiResponse> setLicenseNumber(@Body JsonRequestBody body);

    //站点是否需要车牌号: {siteId}
    @POST("/account/licenseNumberState")
    Observable<ApiResponse<NeedLicenseNumber>> queryLicenseNumberState(@Body JsonRequestBody body);
}
