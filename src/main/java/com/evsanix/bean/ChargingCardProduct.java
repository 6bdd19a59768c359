/*
 * Holds one site's e-card shop entry. Its setters let code build or change an entry.
 * getRechargeProducts returns null when the reply carries no product list.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The e-cards one site sells: its recharge products.
 */
public class ChargingCardProduct implements Serializable {
    private String siteId;
    private String siteName;
    private List<CardRechargeProduct> rechargeProducts;

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public List<CardRechargeProduct> getRechargeProducts() {
        return rechargeProducts;
    }

    public void setRechargeProducts(List<CardRechargeProduct> rechargeProducts) {
        this.rechargeProducts = rechargeProducts;
    }
}
