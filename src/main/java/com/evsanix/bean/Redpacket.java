/*
 * Models one red packet and how it is shown: identifiers, owner, timing values, display text, font
 * and background settings, an amount, status codes, and the charging sites and box codes it
 * applies to. Apart from plain accessors, getSiteInfos joins the names of the SiteInfo entries
 * into one display string. The expand and socket booleans sit beside these fields and default to
 * false; nothing here ties them to any other field.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

public class Redpacket implements Serializable {

    private String bcCode;                                      // 出厂编码
    private List<String> boxOutFactoryCode;                     // 充电盒子编码列表
    /**
     * expiredTime and receiveTime are longs, and this class fixes no unit or epoch for them, so
     * any code comparing them must agree on one.
     */
    private long expiredTime;                                   // 红包过期时间
    private String fontColor;                                   // 字体颜色
    private int fontSize;                                       // 字体大小
    private int grain;
    private String id;                                          // id
    private long receiveTime;                                   // 领取时间
    private String redId;                                       // 红包id
    private int redPacketType;
    private String redpacketBgImage;                            // 红包背景图像
    private String redpacketBtnDes;                             // 红包按钮显示文字
    private String redpacketDes;                                // 红包描述
    private int redpacketMoney;
    private String redpacketSubTitle;                           // 红包副标题
    private String redpacketTitle;                              // 红包标题
    /**
     * remainDays is stored as given; nothing here derives it from expiredTime or receiveTime, so
     * the values can disagree if only one of them is updated.
     */
    private int remainDays;
    private int share;                                          // 是否分享
    private int status;                                         // 红包状态
    private int type;
    private String userId;                                      // 用户id
    /**
     * siteInfo is null until set. getSiteInfos loops over it directly, so it must be set, even to
     * an empty list, before that call.
     */
    private List<SiteInfo> siteInfo;                            // 充电站信息
    private boolean expand;
    private boolean socket;

    public String getBcCode() {
        return bcCode;
    }

    public List<String> getBoxOutFactoryCode() {
        return boxOutFactoryCode;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getGrain() {
        return grain;
    }

    public String getId() {
        return id;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getRedId() {
        return redId;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public String getRedpacketBgImage() {
        return redpacketBgImage;
    }

    public String getRedpacketBtnDes() {
        return redpacketBtnDes;
    }

    public String getRedpacketDes() {
        return redpacketDes;
    }

    public int getRedpacketMoney() {
        return redpacketMoney;
    }

    public String getRedpacketSubTitle() {
        return redpacketSubTitle;
    }

    public String getRedpacketTitle() {
        return redpacketTitle;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getShare() {
        return share;
    }

    public List<SiteInfo> getSiteInfo() {
        return siteInfo;
    }

    /**
     * Joins site names with the ideographic comma 、, adding the separator only when the builder
     * already holds text, so the result never starts with one. Example: sites A, B and C give
     * "A、B、C", one site gives just its name, and an empty list gives an empty string. Because the
     * check uses the builder's length, not the position in the list, an empty first name adds
     * nothing and the next name gets no separator: names "" and B give "B".
     */
    public String getSiteInfos() {
        StringBuilder sb = new StringBuilder();
        for (SiteInfo s : siteInfo) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            // Reads the private siteName field directly, which Java permits because SiteInfo is
            // nested inside Redpacket.
            sb.append(s.siteName);
        }
        return sb.toString();
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isSocket() {
        return socket;
    }

    public void setBcCode(String bcCode) {
        this.bcCode = bcCode;
    }

    public void setBoxOutFactoryCode(List<String> boxOutFactoryCode) {
        this.boxOutFactoryCode = boxOutFactoryCode;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setGrain(int grain) {
        this.grain = grain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public void setRedpacketBgImage(String redpacketBgImage) {
        this.redpacketBgImage = redpacketBgImage;
    }

    public void setRedpacketBtnDes(String redpacketBtnDes) {
        this.redpacketBtnDes = redpacketBtnDes;
    }

    public void setRedpacketDes(String redpacketDes) {
        this.redpacketDes = redpacketDes;
    }

    public void setRedpacketMoney(int redpacketMoney) {
        this.redpacketMoney = redpacketMoney;
    }

    public void setRedpacketSubTitle(String redpacketSubTitle) {
        this.redpacketSubTitle = redpacketSubTitle;
    }

    public void setRedpacketTitle(String redpacketTitle) {
        this.redpacketTitle = redpacketTitle;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setSiteInfo(List<SiteInfo> siteInfo) {
        this.siteInfo = siteInfo;
    }

    public void setSocket(boolean socket) {
        this.socket = socket;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Pairs a site id with a site name. getSiteInfos reads only siteName; siteId is stored and
     * returned unchanged.
     */
    public static class SiteInfo implements Serializable {
        private String siteId;          // 充电站id
        private String siteName;        // 充电站名称

        public String getSiteId() {
            return siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
