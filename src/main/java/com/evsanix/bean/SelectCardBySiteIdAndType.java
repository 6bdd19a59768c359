/*
 * Holds one card entry with a card number, an int cardServiceType, an id and an int isPackage
 * flag, each read and written through plain accessors. The ints are 0 and the strings null until
 * set, and no value is checked.
 */
package com.evsanix.bean;

import java.io.Serializable;

public class SelectCardBySiteIdAndType implements Serializable {

    private String cardNo;                  // 卡号
    private int cardServiceType;
    private String id;                      // id
    private int isPackage;

    public String getCardNo() {
        return cardNo;
    }

    public int getCardServiceType() {
        return cardServiceType;
    }

    public String getId() {
        return id;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardServiceType(int cardServiceType) {
        this.cardServiceType = cardServiceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }
}
