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
    private int cardStatus;
    private int balance;
    private long effectTime;
    private int effectTimesNum;
    private String encryptMobile;
    private boolean loginUser;
    private String siteName;
    private int siteNum;
    private List<CardStation> availableStations;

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
}
