/*
 * Holds a site's id and name read-only, as one entry of a card's availableStations.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 充电卡可用站点
 */
public class CardStation implements Serializable {
    private String siteId;
    private String siteName;

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }
}
