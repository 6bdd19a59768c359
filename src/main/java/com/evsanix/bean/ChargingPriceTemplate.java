/*
 * Holds one price rule for a power band and turns it into numbers and text. getHour scales an
 * amount by the rule's minutes and price. toString shows minutes or hours depending on
 * templateUnit. The setters let a rule be built on the device.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 计费模版: price (分) buys hours/minutes of charging within the power range minPower..maxPower
 * (W; a maxPower of 0 means no upper bound). templateUnit 1 counts in minutes, otherwise hours.
 */
public class ChargingPriceTemplate implements Serializable {
    private int price;
    private int hours;
    private int minutes;
    private int minPower;
    private int maxPower;
    private int templateUnit;
    private double unitTime;

    public int getPrice() {
        return price;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMinPower() {
        return minPower;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public int getTemplateUnit() {
        return templateUnit;
    }

    public double getUnitTime() {
        return unitTime;
    }

    /**
     * The hours of charging that the given amount (分) buys at this template's rate.
     */
    public double getHour(int price) {
        // The division is in double. For example, with price 100 and minutes 240, getHour(50) = 50
        // × 4 / 100 = 2.0. A template price of 0 gives Infinity, or NaN for an amount of 0.
        return price * (minutes / 60d) / this.price;
    }

    /**
     * The rate as a station row shows it, e.g. "1元／4小时" or "0.5元／30分钟".
     */
    @Override
    public String toString() {
        // Only the field chosen by templateUnit is printed, so a unit-1 rule with hours set still
        // shows its minutes.
        return String.format("%s元／%s%s", com.evsanix.FormatUtils.formatPrice(price),
                templateUnit == 1 ? minutes : hours, templateUnit == 1 ? "分钟" : "小时");
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setMinPower(int minPower) {
        this.minPower = minPower;
    }

    public void setMaxPower(int maxPower) {
        this.maxPower = maxPower;
    }

    public void setTemplateUnit(int templateUnit) {
        this.templateUnit = templateUnit;
    }
}
