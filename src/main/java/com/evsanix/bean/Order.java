/*
 * Holds one charging order: the charger and socket, pricing and billing template, times, amounts,
 * status, payment details and how the charge ended. Most members are plain fields with accessors.
 * Two getters add fallbacks: getPortNum returns postNum when portNum is null, and getRealStatus
 * returns status when realStatus is 0. Several of the later fields have getters but no setters in
 * this class.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电订单
 */
public class Order implements Serializable {

    private int cardChargerSource;

    public int getCardChargerSource() {
        return cardChargerSource;
    }

    public void setCardChargerSource(int cardChargerSource) {
        this.cardChargerSource = cardChargerSource;
    }

    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    private String priceRemark;

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    private int accountNum;

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    private String eqNum;

    public String getEqNum() {
        return eqNum;
    }

    public void setEqNum(String eqNum) {
        this.eqNum = eqNum;
    }

    /**
     * Two spellings of the port number; either may be filled, and getPortNum reconciles them.
     */
    private String postNum;
    private String portNum;

    // portNum 为空时取 postNum
    public String getPortNum() {
        // Prefers portNum and falls back to postNum; e.g. portNum null with postNum "3" yields
        // "3", and both null yields null.
        return portNum == null ? postNum : portNum;
    }

    public void setPortNum(String portNum) {
        this.portNum = portNum;
        // Copies the value into postNum too, so after this call both spellings agree, even when
        // the value is null.
        this.postNum = this.portNum;
    }

    private String orderSourceType;

    public String getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(String orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    private boolean endUnexpected;

    public boolean isEndUnexpected() {
        return endUnexpected;
    }

    public void setEndUnexpected(boolean endUnexpected) {
        this.endUnexpected = endUnexpected;
    }

    private String abortReason;
    public String getAbortReason() {
        return abortReason;
    }

    public void setAbortReason(String abortReason) {
        this.abortReason = abortReason;
    }

    private boolean chargingFeeAdjusted;

    public boolean isChargingFeeAdjusted() {
        return chargingFeeAdjusted;
    }

    public void setChargingFeeAdjusted(boolean chargingFeeAdjusted) {
        this.chargingFeeAdjusted = chargingFeeAdjusted;
    }


    private int chargingPower;

    public int getChargingPower() {
        return chargingPower;
    }

    public void setChargingPower(int chargingPower) {
        this.chargingPower = chargingPower;
    }


    /**
     * 计费模版
     */
    private List<ChargingPriceTemplate> billTemplate;

    /**
     * Returns the stored list itself, so changes made through it affect this order.
     */
    public List<ChargingPriceTemplate> getBillTemplate() {
        return billTemplate;
    }

    public void setBillTemplate(List<ChargingPriceTemplate> billTemplate) {
        this.billTemplate = billTemplate;
    }

    // 订单状态
    private int status;

    // 充电时长
    private long duration;

    // 充电费用
    private int orderPrice;

    // 订单产生时间
    private long createTime;

    // 充电开始时间
    private long chargeStartTime;

    // 充电结束时间
    private long chargeEndTime;

    // 订单ID
    private String orderId;

    // 充电站名称
    private String stationName;

    private long serverCurrentTime;
    // 预付款
    private int prepayAmount;
    // 充电站ID
    private String stationId;
    // 计价模式
    private String clearingMode;
    // 客服电话
    private String servicePhone;
    // 订单支付信息
    private String payInfo;

    private boolean phoneVisible;

    public boolean isPhoneVisible() {
        return phoneVisible;
    }

    public void setPhoneVisible(boolean phoneVisible) {
        this.phoneVisible = phoneVisible;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status alters getRealStatus only while realStatus is 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getChargeStartTime() {
        return chargeStartTime;
    }

    public void setChargeStartTime(long chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }

    public long getChargeEndTime() {
        return chargeEndTime;
    }

    public void setChargeEndTime(long chargeEndTime) {
        this.chargeEndTime = chargeEndTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public long getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(long serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public int getPrepayAmount() {
        return prepayAmount;
    }

    /**
     * An int here, while ChargingPlug keeps its prepayAmount as a String, so a value moved between
     * them needs converting.
     */
    public void setPrepayAmount(int prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getClearingMode() {
        return clearingMode;
    }

    public void setClearingMode(String clearingMode) {
        this.clearingMode = clearingMode;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * The status a record shows (250 battery to collect, 1000 to pay, 800 / 2000 ended, ...).
     */
    private int realStatus;
    /**
     * 107: paid with an e-card.
     */
    private int payModes;
    /**
     * When charging paused (ms), 0 if it did not.
     */
    private long pauseTime;
    /**
     * The charging time paid for (ms).
     */
    private long preDuration;
    private String stopExcetionCase;
    private boolean freeExperience;

    public int getRealStatus() {
        // A zero realStatus counts as unset and falls back to status; e.g. realStatus 0 with
        // status 250 gives 250, while realStatus 1000 wins over any status.
        return realStatus != 0 ? realStatus : status;
    }

    public int getPayModes() {
        return payModes;
    }

    public long getPauseTime() {
        // Zero means there was no pause, so check for 0 before treating the value as a time.
        return pauseTime;
    }

    public long getPreDuration() {
        return preDuration;
    }

    public String getStopExcetionCase() {
        return stopExcetionCase;
    }

    public boolean isFreeExperience() {
        return freeExperience;
    }

    /**
     * The charging time given with this order, in minutes.
     */
    private int subsidyTime;

    /**
     * In minutes, unlike pauseTime and preDuration, which are in ms, so convert before comparing
     * this with them.
     */
    public int getSubsidyTime() {
        return subsidyTime;
    }
}
