/*
 * Holds the Bluetooth order reply read-only: the order id plus the Alipay string when that payment
 * is chosen.
 */
package com.evsanix.bean;

import java.io.Serializable;

/**
 * An order created to be started over Bluetooth; alipayMsg is the Alipay order string when it is
 * paid by Alipay.
 */
public class BluetoothOrder implements Serializable {
    private String orderId;
    private String alipayMsg;

    public String getOrderId() {
        return orderId;
    }

    public String getAlipayMsg() {
        return alipayMsg;
    }
}
