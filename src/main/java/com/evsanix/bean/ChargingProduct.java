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
}
