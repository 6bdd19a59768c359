/*
 * Holds one recharge offer read-only, with values fixed by the server's reply.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 充值套餐: rechargeMoney and giveMoney in 分. A count card's product also gives chargeDays of
 * validity and chargerTimes charges.
 */
public class CardRechargeProduct implements Serializable {
    private String id;
    /**
     * For example, rechargeMoney 10000 with giveMoney 2000 means 100 元 paid and 20 元 given.
     */
    private int rechargeMoney;
    private int giveMoney;
    private int chargeDays;
    private int chargerTimes;

    public String getId() {
        return id;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public int getGiveMoney() {
        return giveMoney;
    }

    public int getChargeDays() {
        return chargeDays;
    }

    public int getChargerTimes() {
        return chargerTimes;
    }
}
