/*
 * Holds one charging station's data as plain fields with getters and setters: a total and a free
 * count, identity and location text, card flags, billing templates, and the station's list of
 * ChargingPlug boxes. The nested BillTemplate groups child ChargingPriceTemplate entries with its
 * own mode and type values. No method computes or checks anything, so values stay exactly as a
 * caller or a deserializer sets them. Every list getter returns the stored list itself rather than
 * a copy.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电站
 */
public class ChargingStation implements Serializable {

    /**
     * Nothing here ties total to freeTotal or to the size of boxList. Keeping freeTotal at or
     * below total is up to whoever fills the object.
     */
    private int total;
    private int freeTotal;                  // 空闲充电位数

    private String siteId;                  // 充电站 ID
    private String siteName;                // 充电站名称
    private String address;                 // 充电站地址
    /**
     * area and city start as empty strings, so a station whose area or city is never set reads
     * back empty rather than null. A setter call with null still stores null.
     */
    private String area = "";               // 行政区
    private String city = "";               // 县市
    private int siteDeviceType;
    private String cardId;
    private int publishEStorageCard;        // 平台是否提供绑定储能卡

    private BillTemplate billTemplate;
    /**
     * The station-level templateType and templateMode are separate from the fields of the same
     * names inside BillTemplate. No code here copies one pair into the other, so the two pairs can
     * hold different values.
     */
    private int templateType;
    private int templateMode;
    private ChargingPriceTemplate billTemplatePower;        // 充电计费子模板.
    private List<Integer> supportEcardServiceType;

    /**
     * boxList is stored and returned by reference, so changing the list returned by getBoxList
     * changes this station's list. It is null until set.
     */
    private List<ChargingPlug> boxList;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public BillTemplate getBillTemplate() {
        return billTemplate;
    }

    public ChargingPriceTemplate getBillTemplatePower() {
        return billTemplatePower;
    }

    public List<ChargingPlug> getBoxList() {
        return boxList;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCity() {
        return city;
    }

    public int getFreeTotal() {
        return freeTotal;
    }

    public int getPublishEStorageCard() {
        return publishEStorageCard;
    }

    public int getSiteDeviceType() {
        return siteDeviceType;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public List<Integer> getSupportEcardServiceType() {
        return supportEcardServiceType;
    }

    public int getTemplateMode() {
        return templateMode;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getTotal() {
        return total;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBillTemplate(BillTemplate billTemplate) {
        this.billTemplate = billTemplate;
    }

    public void setBillTemplatePower(ChargingPriceTemplate billTemplatePower) {
        this.billTemplatePower = billTemplatePower;
    }

    public void setBoxList(List<ChargingPlug> boxList) {
        this.boxList = boxList;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFreeTotal(int freeTotal) {
        this.freeTotal = freeTotal;
    }

    public void setPublishEStorageCard(int publishEStorageCard) {
        this.publishEStorageCard = publishEStorageCard;
    }

    public void setSiteDeviceType(int siteDeviceType) {
        this.siteDeviceType = siteDeviceType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSupportEcardServiceType(List<Integer> supportEcardServiceType) {
        this.supportEcardServiceType = supportEcardServiceType;
    }

    public void setTemplateMode(int templateMode) {
        this.templateMode = templateMode;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Like the outer class, this is Serializable, so Java serialization of a station carries its
     * bill template with it. For that to succeed, the ChargingPriceTemplate objects in
     * childTemplateList must be serializable too.
     */
    public static class BillTemplate implements Serializable {
        private List<ChargingPriceTemplate> childTemplateList;        // 充电计费子模板
        private int templateMode;
        private int templateType;

        public List<ChargingPriceTemplate> getChildTemplateList() {
            return childTemplateList;
        }

        public int getTemplateMode() {
            return templateMode;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setChildTemplateList(List<ChargingPriceTemplate> childTemplateList) {
            this.childTemplateList = childTemplateList;
        }

        public void setTemplateMode(int templateMode) {
            this.templateMode = templateMode;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }
    }
}
