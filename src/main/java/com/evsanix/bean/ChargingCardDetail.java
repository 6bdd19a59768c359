/*
 * Holds the detail reply and is then filled with the month and stored-value template lists from
 * their own requests, or with the failed answer of those requests. The six template getters all go
 * through find, so a screen asks this one object for the card, the site and every service's
 * prices. A getter returns null when its list was never set or holds no usable group of that type.
 */
package com.evsanix.bean;

import com.evsanix.api.ApiResponse;
import com.obvezo.appbase.http.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * An e-card at a site: the user's card there (null before a purchase), the phone and site, and the
 * month and stored-value templates, which are loaded apart and set here.
 */
public class ChargingCardDetail implements Serializable {
    private Card card;
    private String phone;
    private String siteName;
    private List<ChargeTemplateDes> monthTemplateDes;
    private List<ChargeTemplateDes> storeTemplateDes;
    /**
     * The failed answer of the template request, kept to be shown once the card is.
     */
    private transient BaseModel templateDesResponse;

    public Card getCard() {
        return card;
    }

    public String getPhone() {
        return phone;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setMonthTemplateDes(List<ChargeTemplateDes> monthTemplateDes) {
        this.monthTemplateDes = monthTemplateDes;
    }

    public void setStoreTemplateDes(List<ChargeTemplateDes> storeTemplateDes) {
        this.storeTemplateDes = storeTemplateDes;
    }

    public BaseModel getTemplateDesResponse() {
        return templateDesResponse;
    }

    /**
     * Takes an ApiResponse but stores it as BaseModel, so getTemplateDesResponse gives back only
     * the BaseModel view, with the code and message.
     */
    public void setTemplateDesResponse(ApiResponse templateDesResponse) {
        this.templateDesResponse = templateDesResponse;
    }

    /**
     * The templates are loaded for the card type shown, so cardType picks among nothing more; the
     * getters below find a service's templates by chargeTempletType, null if the site has none.
     */
    public ChargeTemplateDes getMonthWholeTemplateDes(int cardType) {
        // The numbers passed to find are chargeTempletType values: 3 whole, 2 parking, 1 charging.
        // For example, a month list holding only types 1 and 2 gives null here.
        return find(monthTemplateDes, 3);
    }

    public ChargeTemplateDes getMonthParkingTemplateDes(int cardType) {
        return find(monthTemplateDes, 2);
    }

    public ChargeTemplateDes getMonthChargingTemplateDes(int cardType) {
        return find(monthTemplateDes, 1);
    }

    public ChargeTemplateDes getStoreWholeTemplateDes(int cardType) {
        return find(storeTemplateDes, 3);
    }

    public ChargeTemplateDes getStoreParkingTemplateDes(int cardType) {
        return find(storeTemplateDes, 2);
    }

    public ChargeTemplateDes getStoreChargingTemplateDes(int cardType) {
        return find(storeTemplateDes, 1);
    }

    /**
     * A set without templates counts as none, as the screen selects its first template.
     */
    private static ChargeTemplateDes find(List<ChargeTemplateDes> templateDes, int chargeTempletType) {
        // A list that was never set stays null, and every getter then returns null instead of
        // throwing.
        if (templateDes == null) {
            return null;
        }
        // The first matching group wins, so a later group of the same type is reached only when
        // the earlier ones are empty.
        for (ChargeTemplateDes des : templateDes) {
            // For example, [{type 2, []}, {type 2, [t]}] returns the second group, because the
            // empty one is skipped.
            if (des.getChargeTempletType() == chargeTempletType && des.getChargeTemplateList() != null
                    && !des.getChargeTemplateList().isEmpty()) {
                return des;
            }
        }
        return null;
    }

    /**
     * The user's e-card: balance in 分, pastDueTime in ms, the parking days and charges left.
     */
    public static class Card implements Serializable {
        private String cardNo;
        private int cardServiceType;
        private int balance;
        private int chargerTimes;
        private int pastDueDays;
        private long pastDueTime;

        public String getCardNo() {
            return cardNo;
        }

        public int getCardServiceType() {
            return cardServiceType;
        }

        public int getBalance() {
            return balance;
        }

        public int getChargerTimes() {
            return chargerTimes;
        }

        public int getPastDueDays() {
            return pastDueDays;
        }

        public long getPastDueTime() {
            return pastDueTime;
        }
    }
}
