/*
 * Describes a user's payment options: a publishEStorageCard flag, an account count, and a list of
 * Card entries, each holding a balance, identifiers, a status and package data. Every member is a
 * plain field behind a getter and a setter, and nothing here computes or validates.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式
 */
public class PayMethod implements Serializable {
    private int publishEStorageCard;            // 平台是否提供绑定储能卡
    /**
     * accountNum is stored independently of cardList, so it need not equal cardList.size().
     * Nothing here keeps the two in step.
     */
    private int accountNum;                     // 用户账户数量；
    private List<Card> cardList;

    public int getAccountNum() {
        return accountNum;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public int getPublishEStorageCard() {
        return publishEStorageCard;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public void setPublishEStorageCard(int publishEStorageCard) {
        this.publishEStorageCard = publishEStorageCard;
    }

    public static class Card implements Serializable {
        /**
         * The balance is an int, so whatever unit it is counted in, it holds whole numbers only
         * and is 0 when never set.
         */
        private int balance;            // 用户的卡余额
        private String cardId;          // 用户的充电卡ID
        private String cardNo;          // 用户的充电卡卡号
        private int cardStatus;         // 用户的充电卡状态
        private int effectTimesNum;     // 适用次卡
        /**
         * isPackage, like cardStatus and effectTimesNum, is an int code that is read and written
         * as is; no meaning for its values is defined here.
         */
        private int isPackage;

        public int getBalance() {
            return balance;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public int getEffectTimesNum() {
            return effectTimesNum;
        }

        public int getIsPackage() {
            return isPackage;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setEffectTimesNum(int effectTimesNum) {
            this.effectTimesNum = effectTimesNum;
        }

        public void setIsPackage(int isPackage) {
            this.isPackage = isPackage;
        }
    }
}
