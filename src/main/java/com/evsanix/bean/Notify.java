/*
 * Carries one message-centre notice as plain data. It has private fields read by getters, with no
 * setters and no constructor taking values, so its values arrive only through deserialization or
 * reflection and are read as they came. Codes sit in int fields. Everything a row prints sits in
 * String fields that are already formatted, so no conversion happens here. Being Serializable, a
 * whole notice can be passed between screens in one piece.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 消息: one notice of the message centre. type picks the layout (101-106 charging, 201 recharge,
 * 202 card change, 301 refund, 401 new version, 402 link) and tabType the tab it belongs to (1
 * charging, 2 recharge and refund, 3 notices); cardType 1-4 is the card the order or recharge used.
 * The other values come as the display text the rows show.
 */
public class Notify implements Serializable {
    /**
     * An int that never arrived reads 0, which matches none of the layout codes, so code that
     * switches on type must handle a value outside the listed ones.
     */
    private int type;
    /**
     * Reads 0 when absent, outside the card range 1-4.
     */
    private int cardType;
    private int opType;
    /**
     * Reads 0 when absent, so such a notice belongs to none of the three tabs.
     */
    private int tabType;
    /**
     * Every String field stays null when its value did not arrive, so a row must handle null as
     * well as empty text.
     */
    private String time;
    private String timeStr;
    private String version;
    private String content;
    private String img;
    private String title;
    private String url;
    private String notifyTitle;
    private String desc;
    private String orderId;
    private String startTime;
    private String preAmount;
    private String preTime;
    private String cardNo;
    private String stationName;
    private String chargerTime;
    private String duration;
    private String amountDesc;
    private String reason;
    /**
     * validNum and validNumFormat are stored apart and nothing here derives one from the other, so
     * each is only as present as what arrived.
     */
    private String validNum;
    private String validNumFormat;
    private String priceTemplate;
    private String balance;
    private String amount;
    private String status;
    private String payChannel;
    private String paymentTime;
    private String cardTypeString;
    private String opTypeString;
    private String changeTimeDesc;
    private String opTime;
    private String remark;
    private String refundAmount;
    private String refundNumFormat;
    private String refundTime;

    /**
     * Notify has no equals or hashCode, so two notices with identical fields are still different
     * objects to a list or set.
     */
    public int getType() {
        return type;
    }

    public int getCardType() {
        return cardType;
    }

    public int getOpType() {
        return opType;
    }

    public int getTabType() {
        return tabType;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPreAmount() {
        return preAmount;
    }

    public String getPreTime() {
        return preTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getStationName() {
        return stationName;
    }

    public String getChargerTime() {
        return chargerTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getReason() {
        return reason;
    }

    public String getValidNum() {
        return validNum;
    }

    public String getValidNumFormat() {
        return validNumFormat;
    }

    public String getPriceTemplate() {
        return priceTemplate;
    }

    public String getBalance() {
        return balance;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getCardTypeString() {
        return cardTypeString;
    }

    public String getOpTypeString() {
        return opTypeString;
    }

    public String getChangeTimeDesc() {
        return changeTimeDesc;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundNumFormat() {
        return refundNumFormat;
    }

    public String getRefundTime() {
        return refundTime;
    }
}
