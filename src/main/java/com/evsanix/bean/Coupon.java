package com.evsanix.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    private String couponId;
    private String title;
    private int amount;
    private long endTime;

    public String getCouponId() {
        return couponId;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public long getEndTime() {
        return endTime;
    }
}
