/*
 * The base of the server reply models: a code and a message that are serialized, plus a flag that
 * is not.
 */
package com.obvezo.appbase.http;

import java.io.Serializable;

/**
 * What every server reply carries: a code and a message. An intermediate reply (one read from a
 * cache while the real request runs) tells a list to go on loading.
 */
public class BaseModel implements Serializable {
    private int code;
    private String message;
    /**
     * transient: the flag is not serialized, so a copy read back from a stream always has false.
     */
    private transient boolean intermediate;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isIntermediate() {
        return intermediate;
    }
}
