/*
 * Handles a one-shot Bluetooth exchange. Connecting does nothing, and either the charger's
 * EmergencyStartReply or a dropped link shows a toast and releases the manager.
 */
package com.evsanix.ui.charge;

import com.evsanix.ui.bluetooth.BluetoothManager;
import com.evsanix.ui.bluetooth.EmergencyStartReply;
import com.evsanix.ui.bluetooth.Message;
import com.obvezo.appbase.app.ToastUtils;

/**
 * Waits for the charger's answer to the emergency stop code, shows it and drops the link.
 */
class EmergencyBluetoothListener implements BluetoothManager.Listener {
    private final BluetoothManager manager;

    EmergencyBluetoothListener(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        ToastUtils.show("蓝牙连接失败");
        manager.release();
    }

    @Override
    public void onMessage(Message message) {
        // Other messages are ignored, and the link stays open until the reply comes or the link
        // drops.
        if (message instanceof EmergencyStartReply) {
            ToastUtils.show(((EmergencyStartReply) message).getMessage());
            manager.release();
        }
    }
}
