/*
 * Holds one launch ad: its display window, skip and duration rules, its priority among ads, and
 * the local file its image was saved to. equals and hashCode use every server field but filePath.
 * This lets ads from a newer reply be matched against stored ones whose images are already saved.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 开屏广告: 时间以毫秒计. filePath is where the image was saved on this device.
 */
public class LaunchAds implements Serializable {
    private String adsId;
    private String imageUrl;
    private String linkUrl;
    private long startTime;
    private long endTime;
    private boolean allowSkip;
    private int duration;
    private int priority;
    private String filePath;

    public String getAdsId() {
        return adsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public int getDuration() {
        return duration;
    }

    public int getPriority() {
        return priority;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Equality leaves filePath out, as BannerAds does, so an ad still equals its copy from before
     * its image was saved.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a
        // LaunchAds.
        if (o == null || getClass() != o.getClass()) return false;
        LaunchAds that = (LaunchAds) o;
        return startTime == that.startTime && endTime == that.endTime && allowSkip == that.allowSkip
                && duration == that.duration && priority == that.priority && Objects.equals(adsId, that.adsId)
                && Objects.equals(imageUrl, that.imageUrl) && Objects.equals(linkUrl, that.linkUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eight fields equals compares, so equal ads share a hash. A field
        // added to one of the two methods must be added to the other as well.
        return Objects.hash(adsId, imageUrl, linkUrl, startTime, endTime, allowSkip, duration, priority);
    }
}
