/*
 * Holds the signed-in user's profile, read through getters. Only amount has a setter, so the
 * balance alone can change in place while the other fields stay as loaded.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 用户: 金额以分计
 */
public class User implements Serializable {
    private String id;
    private String username;
    private String image;
    private int amount;
    private String phone;
    /**
     * A count that reads 0 when absent.
     */
    private int cardNums;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPhone() {
        return phone;
    }

    public int getCardNums() {
        return cardNums;
    }
}
