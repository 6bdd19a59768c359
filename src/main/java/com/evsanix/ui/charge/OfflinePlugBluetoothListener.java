/*
 * Runs the Bluetooth load that comes before the plug page opens. onConnected asks for the device.
 * A Device reply either patches the given plug's socket states and opens the page, or, when no
 * plug was given, builds a plug and asks for the price template; that template reply completes the
 * plug and opens the page. After open, the opened flag makes every later message and disconnect a
 * no-op.
 */
package com.evsanix.ui.charge;

import android.support.v4.app.Fragment;

import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingPriceTemplate;
import com.evsanix.bean.ChargingProduct;
import com.evsanix.bean.ChargingSocket;
import com.evsanix.ui.bluetooth.BluetoothManager;
import com.evsanix.ui.bluetooth.Device;
import com.evsanix.ui.bluetooth.Message;
import com.evsanix.ui.bluetooth.PriceTemplate;
import com.evsanix.ui.bluetooth.PriceTemplateUpload;
import com.evsanix.ui.bluetooth.Socket;
import com.obvezo.appbase.app.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the plug page of a charger reached over Bluetooth. Once linked it asks the charger for its
 * sockets. With the plug known from the server, their states replace the server's; without it (no
 * network) the plug is built from what the charger tells: its sockets, then its price template.
 */
class OfflinePlugBluetoothListener implements BluetoothManager.Listener {
    private final DialogPlus loadingDialog;
    private ChargingPlug plug;
    /**
     * Fixed at construction: true only when no plug was passed in, which means the plug must be
     * built from the charger's replies.
     */
    private final boolean built;
    private final String envelopeId;
    private final Fragment fragment;
    private final BluetoothManager manager;
    private boolean opened;

    OfflinePlugBluetoothListener(DialogPlus loadingDialog, ChargingPlug plug, String envelopeId,
                                 Fragment fragment, BluetoothManager manager) {
        this.loadingDialog = loadingDialog;
        this.plug = plug;
        this.built = plug == null;
        this.envelopeId = envelopeId;
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        manager.requestDevice();
    }

    @Override
    public void onDisconnected() {
        // Before the page opens, a dropped link closes the loader and shows a toast. After the
        // page opens, a dropped link is not handled here.
        if (!opened) {
            loadingDialog.dismiss();
            ToastUtils.show("蓝牙连接失败");
        }
    }

    @Override
    public void onMessage(Message message) {
        if (opened) {
            return;
        }
        if (message instanceof Device) {
            Device device = (Device) message;
            if (built) {
                plug = new ChargingPlug();
                plug.setEqNum(device.getEqNum());
                plug.setModel(device.getModel());
                plug.setNoNetwork(true);
                plug.setSupportBluetooth(true);
                List<ChargingSocket> ports = new ArrayList<>();
                for (Socket s : device.getSockets()) {
                    ChargingSocket socket = new ChargingSocket();
                    socket.setPortId(String.valueOf(s.getNumber()));
                    socket.setStatus(s.getAppStatus());
                    socket.setBluetoothStatus(1);
                    ports.add(socket);
                }
                plug.setPortList(ports);
                // The template is requested for the first socket's port id, or for port 1 when the
                // charger listed no sockets. The page opens only after that reply arrives.
                manager.requestPriceTemplate(ports.isEmpty() ? 1 : ports.get(0).getPortIdInt());
            } else {
                // Sockets are matched to the server's ports by number. Server ports that the
                // charger does not report keep the server's state, and sockets the server does not
                // list are dropped.
                for (Socket s : device.getSockets()) {
                    for (ChargingSocket socket : plug.getPortList()) {
                        if (socket.getPortIdInt() == s.getNumber()) {
                            socket.setStatus(s.getAppStatus());
                        }
                    }
                }
                open();
            }
        } else if (message instanceof PriceTemplateUpload && built && plug != null) {
            PriceTemplateUpload upload = (PriceTemplateUpload) message;
            List<ChargingPriceTemplate> templates = new ArrayList<>();
            for (PriceTemplate t : upload.getPriceTemplates()) {
                ChargingPriceTemplate template = new ChargingPriceTemplate();
                template.setPrice(t.getPrice());
                template.setMinutes(t.getTime());
                // When the time is a whole number, this division truncates: a time of 90 gives 1
                // hour, while minutes stays 90.
                template.setHours(t.getTime() / 60);
                template.setTemplateUnit(1);
                template.setMinPower(t.getMinPower());
                template.setMaxPower(t.getMaxPower());
                templates.add(template);
            }
            plug.setBillTemplate(templates);
            plug.setPriceType(upload.getAppType());
            plug.setBillTemplateVers(upload.getTemplateId());
            // Any positive start price sets the flag; a start price of zero or below leaves it
            // unset.
            plug.setStartingPrice(upload.getStartPrice() > 0);
            // The charger sells time at its first rate: one and two units of it.
            List<ChargingProduct> timers = new ArrayList<>();
            // Worked example: a first rate of 2.0 for 120 minutes yields 2.0 for 2 hours and 4.0
            // for 4 hours. When there are no templates, the timer list stays empty.
            if (!templates.isEmpty()) {
                ChargingPriceTemplate first = templates.get(0);
                timers.add(ChargingProduct.createProduct(false, first.getPrice(), first.getMinutes() / 60d));
                timers.add(ChargingProduct.createProduct(false, first.getPrice() * 2, first.getMinutes() * 2 / 60d));
            }
            plug.setTimerList(timers);
            open();
        }
    }

    /**
     * Both completion paths end here, and this is the only place where opened becomes true.
     */
    private void open() {
        opened = true;
        loadingDialog.dismiss();
        PlugDetailFragment.open(fragment, plug, envelopeId);
    }
}
