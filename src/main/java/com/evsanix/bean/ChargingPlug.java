package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电桩
 */
public class ChargingPlug implements Serializable {

    /**
     * 按照单位收费
     */
    public static final int PRICE_TYPE_UNITE = 1;
    /**
     * 按功率收费
     */
    public static final int PRICE_TYPE_POWER = 2;
    /**
     * 按照度数收费
     */
    public static final int PRICE_TYPE_ELECTRICITY = 3;

    /**
     * The PRICE_TYPE_* constants above name the values 1, 2 and 3.
     */
    private int priceType;
    private boolean isDoubleSocket;

    private String stationPhone;
    private String eqId;
    private String eqNum;
    private String stationName;
    private String priceRemark;
    private List<ChargingSocket> portList;

    private List<ChargingPriceTemplate> billTemplate;

    private List<ChargingProduct> timerList;

    private int accountNum;
    /**
     * A boolean here, while ChargingProduct keeps a field of the same name as a String.
     */
    private boolean ifFullOf;   // 是否充满断电
    /**
     * A String here, while Order keeps prepayAmount as an int.
     */
    private String prepayAmount;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public void setStationPhone(String stationPhone) {
        this.stationPhone = stationPhone;
    }

    public List<ChargingPriceTemplate> getBillTemplate() {
        return billTemplate;
    }

    public void setBillTemplate(List<ChargingPriceTemplate> billTemplate) {
        this.billTemplate = billTemplate;
    }

    /**
     * Two plugs are equal when eqId and eqNum match, whatever their ports, prices or station. For
     * each field, null equals null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChargingPlug that = (ChargingPlug) o;

        if (eqId != null ? !eqId.equals(that.eqId) : that.eqId != null) return false;
        return eqNum != null ? eqNum.equals(that.eqNum) : that.eqNum == null;
    }

    /**
     * Hashes only eqId and eqNum, matching equals. Adding a field to one method needs the same
     * change in the other.
     */
    @Override
    public int hashCode() {
        int result = eqId != null ? eqId.hashCode() : 0;
        result = 31 * result + (eqNum != null ? eqNum.hashCode() : 0);
        return result;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getEqNum() {
        return eqNum;
    }

    public void setEqNum(String eqNum) {
        this.eqNum = eqNum;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    public List<ChargingSocket> getPortList() {
        return portList;
    }

    public void setPortList(List<ChargingSocket> portList) {
        this.portList = portList;
    }

    public List<ChargingProduct> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<ChargingProduct> timerList) {
        this.timerList = timerList;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public boolean isIfFullOf() {
        return ifFullOf;
    }

    public void setIfFullOf(boolean ifFullOf) {
        this.ifFullOf = ifFullOf;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    /**
     * The field is named isDoubleSocket, but the accessors are isDoubleSocket and setDoubleSocket,
     * so bean tools see the property as doubleSocket.
     */
    public boolean isDoubleSocket() {
        return isDoubleSocket;
    }

    public void setDoubleSocket(boolean doubleSocket) {
        isDoubleSocket = doubleSocket;
    }

    /**
     * 计费模版版本, recorded with an offline (Bluetooth) order.
     */
    private int billTemplateVers;
    /**
     * 是否起步价
     */
    private boolean startingPrice;

    public int getBillTemplateVers() {
        return billTemplateVers;
    }

    public boolean isStartingPrice() {
        return startingPrice;
    }
}
