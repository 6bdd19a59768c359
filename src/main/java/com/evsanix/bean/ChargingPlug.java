/*
 * Describes one charger as the plug and station pages read it: pricing, sockets, products, e-card
 * offers and the user's pay methods. Equality rests only on eqId and eqNum. setSocketRedPackets
 * links red packets to sockets and needs portList to be set first. The card helpers find, test and
 * update month and stored-value cards inside payMethod, and updateCard creates payMethod and its
 * card list when they are missing.
 */
package com.evsanix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电桩
 */
public class ChargingPlug implements Serializable {

    /**
     * 按照单位收费
     */
    public static final int PRICE_TYPE_UNITE = 1;
    /**
     * 按功率收费
     */
    public static final int PRICE_TYPE_POWER = 2;
    /**
     * 按照度数收费
     */
    public static final int PRICE_TYPE_ELECTRICITY = 3;

    /**
     * Expected to hold one of the PRICE_TYPE_ constants, though nothing here checks it.
     */
    private int priceType;
    private boolean isDoubleSocket;

    private String stationPhone;
    private String eqId;
    private String eqNum;
    private String stationName;
    private String priceRemark;
    /**
     * Must be set before setSocketRedPackets, or no socket receives a red packet.
     */
    private List<ChargingSocket> portList;

    private List<ChargingPriceTemplate> billTemplate;

    private List<ChargingProduct> timerList;

    private int accountNum;
    private boolean ifFullOf;   // 是否充满断电
    private String prepayAmount;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public void setStationPhone(String stationPhone) {
        this.stationPhone = stationPhone;
    }

    public List<ChargingPriceTemplate> getBillTemplate() {
        return billTemplate;
    }

    public void setBillTemplate(List<ChargingPriceTemplate> billTemplate) {
        this.billTemplate = billTemplate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChargingPlug that = (ChargingPlug) o;

        // Two plugs are equal when eqId and eqNum both match, with null matching null; sockets,
        // prices and every other field are ignored.
        if (eqId != null ? !eqId.equals(that.eqId) : that.eqId != null) return false;
        return eqNum != null ? eqNum.equals(that.eqNum) : that.eqNum == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so plugs that differ only in other fields hash
        // equally and compare equal.
        int result = eqId != null ? eqId.hashCode() : 0;
        result = 31 * result + (eqNum != null ? eqNum.hashCode() : 0);
        return result;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getEqNum() {
        return eqNum;
    }

    public void setEqNum(String eqNum) {
        this.eqNum = eqNum;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    public List<ChargingSocket> getPortList() {
        return portList;
    }

    public void setPortList(List<ChargingSocket> portList) {
        this.portList = portList;
    }

    public List<ChargingProduct> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<ChargingProduct> timerList) {
        this.timerList = timerList;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public boolean isIfFullOf() {
        return ifFullOf;
    }

    public void setIfFullOf(boolean ifFullOf) {
        this.ifFullOf = ifFullOf;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public boolean isDoubleSocket() {
        return isDoubleSocket;
    }

    public void setDoubleSocket(boolean doubleSocket) {
        isDoubleSocket = doubleSocket;
    }

    /**
     * 计费模版版本, recorded with an offline (Bluetooth) order.
     */
    private int billTemplateVers;
    /**
     * 是否起步价
     */
    private boolean startingPrice;

    public int getBillTemplateVers() {
        return billTemplateVers;
    }

    public boolean isStartingPrice() {
        return startingPrice;
    }

    public void setBillTemplateVers(int billTemplateVers) {
        this.billTemplateVers = billTemplateVers;
    }

    public void setStartingPrice(boolean startingPrice) {
        this.startingPrice = startingPrice;
    }

    private String stationId;
    /**
     * 设备名称, shown as the plug page's title.
     */
    private String title;
    private int deviceType;
    private String model;
    /**
     * 1: a charge ended early is not refunded.
     */
    private int devicePriceModel;
    /**
     * The last effective charging power (W), 0 when unknown.
     */
    private int chargingPower;
    private int siteDeviceType;
    /**
     * The charger is off the network; offline ones with a Bluetooth link may still be started
     * over Bluetooth.
     */
    private boolean offline;
    private boolean supportBluetooth;
    /**
     * Built from the charger over Bluetooth, without the server: nothing is paid up front.
     */
    private boolean noNetwork;
    /**
     * The price tips open as soon as the plug page shows.
     */
    private boolean showTemplate;
    /**
     * The e-cards sold for this plug's station: 1 month card, 2 stored-value card, 3 both, 0 none.
     */
    private int publishEcard;
    private PayMethod payMethod;
    private List<Redpacket> redPackets;
    private List<Redpacket> socketRedPackets;

    public String getStationId() {
        return stationId;
    }

    public String getTitle() {
        return title;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDevicePriceModel() {
        return devicePriceModel;
    }

    public int getChargingPower() {
        return chargingPower;
    }

    public int getSiteDeviceType() {
        return siteDeviceType;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isSupportBluetooth() {
        return supportBluetooth;
    }

    public void setSupportBluetooth(boolean supportBluetooth) {
        this.supportBluetooth = supportBluetooth;
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    public boolean isShowTemplate() {
        return showTemplate;
    }

    /**
     * isPublishEcard and isPublishSecard test bits 1 and 2 of this value; e.g. 3 sets both and 2
     * only the stored-value card.
     */
    public int publishEcard() {
        return publishEcard;
    }

    public boolean isPublishEcard() {
        return (publishEcard & 1) != 0;
    }

    public boolean isPublishSecard() {
        return (publishEcard & 2) != 0;
    }

    /**
     * An e-card this station sells and the user does not hold yet.
     */
    public boolean canBuyEcard() {
        // && binds tighter than ||, so this means (month card sold and none held) or (stored-value
        // card sold and none held); e.g. publishEcard 3 with only a month card held returns true
        // because the stored-value card can still be bought.
        return isPublishEcard() && getMonthCard() == null || isPublishSecard() && getStoreCard() == null;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(PayMethod payMethod) {
        this.payMethod = payMethod;
    }

    public List<Redpacket> getRedPackets() {
        return redPackets;
    }

    public void setRedPackets(List<Redpacket> redPackets) {
        this.redPackets = redPackets;
    }

    public List<Redpacket> getSocketRedPackets() {
        return socketRedPackets;
    }

    /**
     * Each socket red packet goes to the socket whose box code (bcCode) it names.
     */
    public void setSocketRedPackets(List<Redpacket> socketRedPackets) {
        this.socketRedPackets = socketRedPackets;
        // With no sockets yet, the packets are only stored; a later setPortList does not link
        // them.
        if (socketRedPackets == null || portList == null) {
            return;
        }
        // Every packet is tried against every socket, so a socket that matches several packets
        // keeps the last one, and a socket that matches none keeps whatever red packet it already
        // had.
        for (ChargingSocket socket : portList) {
            for (Redpacket redpacket : socketRedPackets) {
                String bcCode = socket.getBcCode();
                // A socket with a non-null box code matches when the packet's bcCode equals it or
                // the packet's boxOutFactoryCode contains it as a substring; e.g. a
                // boxOutFactoryCode "A1,B2" matches sockets coded "A1" and "B2".
                if (bcCode != null && (bcCode.equals(redpacket.getBcCode()) ||
                        redpacket.getBoxOutFactoryCode() != null && redpacket.getBoxOutFactoryCode().contains(bcCode))) {
                    socket.setRedpacket(redpacket);
                }
            }
        }
    }

    /**
     * The user's card of the given kind (isPackage 5 month card, 6 stored-value card) from the
     * pay methods, or null.
     */
    private PayMethod.Card findCard(int isPackage) {
        // A missing pay method or card list counts as holding no card.
        if (payMethod == null || payMethod.getCardList() == null) {
            return null;
        }
        // Returns the first card of that kind, so a second card with the same isPackage is never
        // seen here or by updateCard.
        for (PayMethod.Card card : payMethod.getCardList()) {
            if (card.getIsPackage() == isPackage) {
                return card;
            }
        }
        return null;
    }

    /**
     * isPackage 5 is the code updateCard also uses for every cardType other than 6.
     */
    public PayMethod.Card getMonthCard() {
        return findCard(5);
    }

    public PayMethod.Card getStoreCard() {
        return findCard(6);
    }

    public boolean hasValidMonthCard() {
        PayMethod.Card card = getMonthCard();
        // A usable month card needs status 10001, the value updateCard sets, and at least one use
        // left.
        return card != null && card.getCardStatus() == 10001 && card.getEffectTimesNum() > 0;
    }

    public boolean hasValidStoreCard() {
        PayMethod.Card card = getStoreCard();
        // A usable stored-value card needs status 10001 and a positive balance, so a card with a
        // zero balance exists but is not valid.
        return card != null && card.getCardStatus() == 10001 && card.getBalance() > 0;
    }

    /**
     * Takes in the card just bought or recharged (cardType 6 stored-value card, any other a month
     * card, as isPackage counts them) and returns it.
     */
    public PayMethod.Card updateCard(int cardType, String cardId, String cardNo, int balance, int times) {
        // Creates the pay method and card list on demand, so this also works on a plug that
        // arrived without them.
        if (payMethod == null) {
            payMethod = new PayMethod();
        }
        if (payMethod.getCardList() == null) {
            payMethod.setCardList(new java.util.ArrayList<PayMethod.Card>());
        }
        // Maps the card type to isPackage: 6 stays 6, and anything else, e.g. 5 or 1, becomes 5.
        int isPackage = cardType == 6 ? 6 : 5;
        PayMethod.Card card = findCard(isPackage);
        // A card is added only when none of that kind exists; otherwise the existing card is
        // overwritten in place, keeping one card per kind.
        if (card == null) {
            card = new PayMethod.Card();
            card.setIsPackage(isPackage);
            payMethod.getCardList().add(card);
        }
        card.setCardId(cardId);
        card.setCardNo(cardNo);
        // With status 10001 set, hasValidMonthCard and hasValidStoreCard then depend only on times
        // or balance; e.g. updateCard(6, id, no, 500, 0) yields a valid stored-value card.
        card.setCardStatus(10001);
        card.setBalance(balance);
        card.setEffectTimesNum(times);
        return card;
    }

    // 站点页的充电桩行: 可否蓝牙充电, 插座总数和空闲数
    private boolean bluetoothStatus;
    private int portTotal;
    private int portFreeTotal;

    public boolean isBluetoothStatus() {
        return bluetoothStatus;
    }

    public int getPortTotal() {
        return portTotal;
    }

    public int getPortFreeTotal() {
        return portFreeTotal;
    }
}
