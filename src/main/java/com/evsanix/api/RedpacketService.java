/*
 * Declares the paged POST for the user's red packets, returning an Observable of the list reply.
 */
package com.evsanix.api;

import com.evsanix.bean.Redpacket;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface RedpacketService {

    //我的红包: {current, size}
    @POST("/redpacket/list")
    Observable<ApiResponse<List<Redpacket>>> getRedpackets(@Body JsonRequestBody body);

}
