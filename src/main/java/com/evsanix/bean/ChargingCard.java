/*
 * Holds one charging card as the list and door replies send it. Most values come from the reply.
 * Setters on the id, number, site, service type, counts and expiry let a card be built or updated
 * on the device. The two static text methods turn the type and service numbers into display
 * labels, and the instance versions apply them to this card's own values.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电卡. cardStatus: 10000 new (can be bound again), 10001 normal, 10002 reported lost. type: 2
 * month card, 3 area card, other values stored-value cards. balance in 分, effectTime in ms (0 for
 * none).
 */
public class ChargingCard implements Serializable {
    private String cardId;
    private String cardNo;
    private int type;
    /**
     * This is 0 when the reply omits it, a value that matches none of the three statuses in the
     * class comment.
     */
    private int cardStatus;
    /**
     * For example, a balance of 12345 is 123.45 元.
     */
    private int balance;
    private long effectTime;
    private int effectTimesNum;
    private String encryptMobile;
    private boolean loginUser;
    private String siteName;
    private int siteNum;
    /**
     * Each entry carries only a site id and name.
     */
    private List<CardStation> availableStations;
    private String siteId;
    private int cardServiceType;
    private int chargerTimes;
    private int pastDueDays;
    private long pastDueTime;
    private List<CardRechargeProduct> chargeProduct;
    /**
     * Only whether this list is empty can matter, because its element class has no fields.
     */
    private List<CardContinuousFillingRecord> continuousFillingRecords;

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getType() {
        return type;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getBalance() {
        return balance;
    }

    public long getEffectTime() {
        return effectTime;
    }

    public int getEffectTimesNum() {
        return effectTimesNum;
    }

    public String getEncryptMobile() {
        return encryptMobile;
    }

    public boolean isLoginUser() {
        return loginUser;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getSiteNum() {
        return siteNum;
    }

    public List<CardStation> getAvailableStations() {
        return availableStations;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * 1 charging, 2 parking, 3 parking and charging.
     */
    public int getCardServiceType() {
        return cardServiceType;
    }

    public void setCardServiceType(int cardServiceType) {
        this.cardServiceType = cardServiceType;
    }

    /**
     * Charges left on the card.
     */
    public int getChargerTimes() {
        return chargerTimes;
    }

    public void setChargerTimes(int chargerTimes) {
        this.chargerTimes = chargerTimes;
    }

    /**
     * Days of parking left.
     */
    public int getPastDueDays() {
        return pastDueDays;
    }

    public void setPastDueDays(int pastDueDays) {
        this.pastDueDays = pastDueDays;
    }

    /**
     * When the card runs out, in ms (0 for none).
     */
    public long getPastDueTime() {
        return pastDueTime;
    }

    public void setPastDueTime(long pastDueTime) {
        this.pastDueTime = pastDueTime;
    }

    /**
     * The products the card can be recharged with.
     */
    public List<CardRechargeProduct> getChargeProduct() {
        return chargeProduct;
    }

    /**
     * Recharges paid for but not yet in use.
     */
    public List<CardContinuousFillingRecord> getContinuousFillingRecords() {
        return continuousFillingRecords;
    }

    /**
     * For example, a card of type 1 goes through the default branch and reads 储值卡.
     */
    public String getTypeText() {
        return getTypeText(type);
    }

    /**
     * A card whose service type was never sent has 0, which falls through to default and gives an
     * empty string.
     */
    public String getServiceText() {
        return getServiceText(cardServiceType);
    }

    /**
     * The name of a card type: 2 month card, 5 electronic month card, 6 electronic stored-value
     * card; the other types are stored-value cards.
     */
    public static String getTypeText(int type) {
        // Every number without a case, including 3 and a missing 0, returns 储值卡.
        switch (type) {
            case 2:
                return "月卡";
            case 5:
                return "电子月卡";
            case 6:
                return "电子储值卡";
            default:
                return "储值卡";
        }
    }

    /**
     * The name of a service type; "" for one outside 1 to 3.
     */
    public static String getServiceText(int serviceType) {
        // The empty string lets a caller append the label without checking for null.
        switch (serviceType) {
            case 1:
                return "充电服务";
            case 2:
                return "停车服务";
            case 3:
                return "停车+充电";
            default:
                return "";
        }
    }
}
