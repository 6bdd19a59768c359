/*
 * Pairs a chosen socket with the plug it belongs to as one serializable value; either may be null
 * until it is set.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * 插座数据
 */
public class SocketData implements Serializable {
    private ChargingSocket socket;
    private ChargingPlug plug;

    public ChargingSocket getSocket() {
        return socket;
    }

    public void setSocket(ChargingSocket socket) {
        this.socket = socket;
    }

    public ChargingPlug getPlug() {
        return plug;
    }

    public void setPlug(ChargingPlug plug) {
        this.plug = plug;
    }
}
