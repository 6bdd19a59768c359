/*
 * Retrofit declarations for user-guide groups and push registration.
 */
package com.evsanix.api;

import com.evsanix.bean.UserGuideGroup;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface UserGuideApi {

    /**
     * A path without a leading slash resolves relative to the base URL's path, unlike the
     * slash-prefixed paths in the other interfaces.
     */
    @GET("userGuide/getGroup")
    Observable<ApiResponse<List<UserGuideGroup>>> getUserGuideGroups();

    @GET("userGuide/getGroup")
    Observable<ApiResponse<List<UserGuideGroup>>> getUserGuideGroups(@Query("current") int current, @Query("size") int size);

    /**
     * Returns BaseModel rather than ApiResponse; the logout interceptor still parses the body as
     * ApiResponse.
     */
    @POST("common/bindPush")
    @FormUrlEncoded
    Observable<BaseModel> bindPush(@Field("registrationID") String registrationID, @Field("serviceName") String serviceName);

}
