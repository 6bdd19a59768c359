package com.evsanix.bean;

import java.io.Serializable;

/**
 * 充电桩插座
 */
public class ChargingSocket implements Serializable {

    //是否选中
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 插座编号
     */
    private String portId;

    /**
     * 插座状态
     */
    private int status;

    /**
     * No equals or hashCode is defined, so two sockets with the same portId compare equal only
     * when they are the same instance.
     */
    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 1: the socket's charger can be reached over Bluetooth.
     */
    private int bluetoothStatus;
    /**
     * 出厂编码 of the socket's box; socket red packets name it.
     */
    private String bcCode;
    /**
     * The socket red packet on offer here (set from ChargingPlug.setSocketRedPackets).
     */
    private Redpacket redpacket;

    public int getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(int bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public String getBcCode() {
        return bcCode;
    }

    public Redpacket getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(Redpacket redpacket) {
        this.redpacket = redpacket;
    }

    /**
     * The port number as the charger counts it.
     */
    public int getPortIdInt() {
        return Integer.parseInt(portId);
    }
}
