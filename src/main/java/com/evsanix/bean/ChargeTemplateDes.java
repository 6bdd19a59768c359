/*
 * Groups one service's templates under its type number. ChargingCardDetail.find picks a group by
 * that number and passes over any group whose list is null or empty.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The e-card templates of one service: chargeTempletType 1 charging, 2 parking, 3 parking and
 * charging.
 */
public class ChargeTemplateDes implements Serializable {
    private int chargeTempletType;
    private List<ChargeTemplate> chargeTemplateList;

    public int getChargeTempletType() {
        return chargeTempletType;
    }

    public List<ChargeTemplate> getChargeTemplateList() {
        return chargeTemplateList;
    }

    /**
     * One price of an e-card, amounts in 分. rawRechargeMoney is a month card's original price and a
     * stored-value card's bonus.
     */
    public static class ChargeTemplate implements Serializable {
        private String id;
        private int rechargeMoney;
        /**
         * For example, a month template with rechargeMoney 9000 and rawRechargeMoney 12000 shows
         * 90 元 against 120 元. A stored-value template with 10000 and 2000 is 100 元 plus a 20 元
         * bonus.
         */
        private int rawRechargeMoney;
        private int chargeDays;
        private int chargerTimes;
        private int cardServiceType;

        public String getId() {
            return id;
        }

        public int getRechargeMoney() {
            return rechargeMoney;
        }

        public int getRawRechargeMoney() {
            return rawRechargeMoney;
        }

        public int getChargeDays() {
            return chargeDays;
        }

        public int getChargerTimes() {
            return chargerTimes;
        }

        public int getCardServiceType() {
            return cardServiceType;
        }
    }
}
