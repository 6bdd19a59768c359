/*
 * Holds one home-screen ad as the server sends it. Only linkUrl and imageRes have setters, so
 * every other value comes from the reply alone.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 广告: a banner or pop-up of the home screen. endTime is in ms, frequency the days between two
 * shows of a pop-up, redPacketCode the red packet a tap receives. imageRes is set on this device
 * only, for the built-in guide banner that has no imageUrl.
 */
public class Advertisement implements Serializable {

    private String adsId;
    private String imageUrl;
    private String linkUrl;
    /**
     * This is 0 when the reply leaves it out, the long default.
     */
    private long endTime;
    /**
     * For example, a frequency of 3 means that a pop-up shown once is not due again for three
     * days.
     */
    private int frequency;
    private String redPacketCode;
    /**
     * Stays 0 unless setImageRes is called, because the server never fills it.
     */
    private int imageRes;

    public String getAdsId() {
        return adsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getRedPacketCode() {
        return redPacketCode;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
