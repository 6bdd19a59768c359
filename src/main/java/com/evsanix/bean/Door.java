/*
 * Holds the door reply: the gate's name and site, plus the card to open it with. deviceId and card
 * have setters, so the screen can put in the code it used and the card it chose.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 门禁: a parking gate of a site. deviceId is the code scanned or typed for it; card is the
 * user's e-card valid at the site, or null when the user has none.
 */
public class Door implements Serializable {

    private String deviceId;
    private String doorName;
    private String siteId;
    private String siteName;
    private ChargingCard card;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDoorName() {
        return doorName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public ChargingCard getCard() {
        return card;
    }

    public void setCard(ChargingCard card) {
        this.card = card;
    }
}
