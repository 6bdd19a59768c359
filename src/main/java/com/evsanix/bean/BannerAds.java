/*
 * Holds one banner ad: its id, type, update time, image and link fields, and a local file path
 * that is set separately. equals and hashCode use the same six server-side fields and leave the
 * file path out of both.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 横幅广告
 */
public class BannerAds implements Serializable {

    private long updateTime;
    private String adsId;
    private int adsType;

    private String imageUrl;
    /**
     * Not part of equality, so a banner that has a local image copy still equals the same banner
     * without one.
     */
    private String mFilePath;
    private String linkUrl;
    private LinkContent linkContent;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public int getAdsType() {
        return adsType;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public LinkContent getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(LinkContent linkContent) {
        this.linkContent = linkContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain BannerAds, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        BannerAds bannerAds = (BannerAds) o;

        if (adsType != bannerAds.adsType) return false;
        if (updateTime != bannerAds.updateTime) return false;
        if (adsId != null ? !adsId.equals(bannerAds.adsId) : bannerAds.adsId != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(bannerAds.imageUrl) : bannerAds.imageUrl != null)
            return false;
        if (linkUrl != null ? !linkUrl.equals(bannerAds.linkUrl) : bannerAds.linkUrl != null)
            return false;
        // Compares linkContent through its own equals, so two banners match here only as far as
        // that class defines equality.
        return linkContent != null ? linkContent.equals(bannerAds.linkContent) : bannerAds.linkContent == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal banners always hash equally.
        int result = adsId != null ? adsId.hashCode() : 0;
        result = 31 * result + adsType;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
        result = 31 * result + (linkContent != null ? linkContent.hashCode() : 0);
        // Folds the 64-bit updateTime into an int by XORing its high and low halves.
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }
}
