/*
 * Retrofit declarations for the account: SMS captcha, SMS login, info and logout.
 */
package com.evsanix.api;

import com.evsanix.bean.Token;
import com.evsanix.bean.User;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface UserApi {

    @POST("/account/requestSMSCaptcha")
    Observable<ApiResponse> requestSmsCaptcha(@Body JsonRequestBody body);

    /**
     * The explicit token header is replaced by the interceptor's token whenever the application's
     * channel id is non-null.
     */
    @GET("/account/info")
    Observable<ApiResponse<User>> getUserInfo(@Header("token") String token);

    @POST("/account/loginSMS")
    Observable<ApiResponse<Token>> loginSms(@Body JsonRequestBody body);

    @POST("/account/logout")
    Observable<ApiResponse> logout(@Header("token") String token);

}
