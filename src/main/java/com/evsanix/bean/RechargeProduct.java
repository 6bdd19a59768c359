/*
 * One wallet top-up choice reduced to its amount; an absent amount reads 0.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 钱包充值产品: 金额以分计
 */
public class RechargeProduct implements Serializable {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
