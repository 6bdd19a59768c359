/*
 * Holds the tradeInfo reply read-only. A field the reply leaves out reads as null, or as 0 for the
 * numbers, which Gson-style binding leaves at their defaults.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * A paid e-card purchase: the card it made, when that card runs out (ms) and the days and charges
 * it bought.
 */
public class CardTradeInfo implements Serializable {
    private String cardId;
    private String cardNo;
    private long pastDueTime;
    private int tradingDays;
    private int tradingTimes;

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getPastDueTime() {
        return pastDueTime;
    }

    public int getTradingDays() {
        return tradingDays;
    }

    public int getTradingTimes() {
        return tradingTimes;
    }
}
