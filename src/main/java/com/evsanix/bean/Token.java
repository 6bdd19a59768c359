/*
 * Holds the login token string, read-only; it is null when none arrived.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 登录凭证
 */
public class Token implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
