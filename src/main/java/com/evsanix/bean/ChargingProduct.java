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
        // The server's products give the time in hours only.
        return chargerMinute != 0 ? chargerMinute : (int) Math.round(chargerHour * 60);
    }

    /**
     * A product whose amount the user types in.
     */
    private boolean custom;

    public boolean isCustom() {
        return custom;
    }

    /**
     * 0: charge until full (the smart charge option); any other value, or none, a fixed amount.
     */
    public int getIfFullOf() {
        return "0".equals(ifFullOf) ? 0 : 1;
    }

    /**
     * A fixed amount (price, in cents) for the given hours, charged by amount (mode 2).
     */
    public static ChargingProduct createProduct(boolean custom, int price, double chargerHour) {
        ChargingProduct product = new ChargingProduct();
        product.custom = custom;
        product.price = price;
        product.chargerHour = chargerHour;
        product.ifFullOf = "1";
        product.mode = 2;
        return product;
    }

    /**
     * Charge until full (mode 0), prepaying price for at most 12 hours.
     */
    public static ChargingProduct createFullProduct(int price) {
        ChargingProduct product = new ChargingProduct();
        product.price = price;
        product.chargerHour = 12;
        product.ifFullOf = "0";
        product.mode = 0;
        return product;
    }
}
