/*
 * Wraps every reply's data, with code and message coming from BaseModel. isSuccess compares that
 * code with SUCCESS, and isMore reads a load type the client sets after the reply arrives.
 */
package com.evsanix.api;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.http.BaseModel;

import java.io.Serializable;

/**
 * The server's reply: {"code": int, "message": string, "data": T}. Code 200 is success; any
 * other code is a failure whose message is meant for the user. The load type is the client's own:
 * it tells a list whether the reply is a next page.
 */
public class ApiResponse<T> extends BaseModel implements Serializable {
    public static final int SUCCESS = 200;

    private T data;
    /**
     * transient keeps it out of Java serialization, so a reply restored from Preferences has a
     * null load type.
     */
    private transient LoadType loadType;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return getCode() == SUCCESS;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
    }

    /**
     * True for a next page, which is added to the list rather than replacing it.
     */
    public boolean isMore() {
        // A null load type, the default, counts as a first page, so the list is replaced.
        return loadType == LoadType.More;
    }
}
