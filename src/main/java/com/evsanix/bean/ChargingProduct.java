package com.evsanix.bean;

import java.io.Serializable;

/**
 * 充电产品
 */
public class ChargingProduct implements Serializable {
    private double chargerHour;
    private int price;

    private String ifFullOf;

    public double getChargerHour() {
        return chargerHour;
    }

    public void setChargerHour(double chargerHour) {
        this.chargerHour = chargerHour;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Returns the raw String despite the is- prefix. ChargingPlug holds a field of the same name
     * as a boolean.
     */
    public String isIfFullOf() {
        return ifFullOf;
    }

    public void setIfFullOf(String ifFullOf) {
        this.ifFullOf = ifFullOf;
    }

    /**
     * 充电设置方式: 0 充满, 1 定时, 2 定量
     */
    private int mode;
    /**
     * 充电时长, 单位: 分钟
     */
    private int chargerMinute;

    public int getMode() {
        return mode;
    }

    public int getChargerMinute() {
        return chargerMinute;
    }
}
