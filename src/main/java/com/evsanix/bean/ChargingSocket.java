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
}
