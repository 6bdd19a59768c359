/*
 * Holds one coupon read-only. For example, an amount of 500 is 5 元 off.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 优惠券: 面额以分计, endTime 为失效时间 (毫秒, 0 为长期有效)
 */
public class Coupon implements Serializable {
    private String title;
    private int amount;
    private long endTime;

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
