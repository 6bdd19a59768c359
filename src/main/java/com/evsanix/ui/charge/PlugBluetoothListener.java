/*
 * Acts on the Bluetooth link for a PlugDetailFragment, reading and writing its state directly:
 * orderId, plug, product and the start timer. A charge start is stored before the charging page
 * opens, and a reported order is stored before it is confirmed back to the charger.
 */
package com.evsanix.ui.charge;

import android.os.Bundle;

import com.evsanix.bean.OfflineOrder;
import com.evsanix.ui.bluetooth.BluetoothManager;
import com.evsanix.ui.bluetooth.ChargeStartReply;
import com.evsanix.ui.bluetooth.Message;
import com.evsanix.ui.bluetooth.OrderReport;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;

/**
 * The plug page's side of the Bluetooth link: the connecting dialog closes when the link is up, a
 * dropped link ends a start under way and is reported, a started charge opens the charging page
 * with its offline order, and an order the charger reports is kept and confirmed.
 */
class PlugBluetoothListener implements BluetoothManager.Listener {
    private final PlugDetailFragment fragment;

    PlugBluetoothListener(PlugDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        fragment.dismissConnectDialog();
    }

    @Override
    public void onDisconnected() {
        // A start waiting for the charger's answer will not get one.
        fragment.unsubscribeTimer();
        fragment.dismissConnectDialog();
        // The link can drop before the page has a view, so the notice is shown only once that view
        // exists.
        if (fragment.isViewCreated()) {
            fragment.showBluetoothDisconnected();
        }
    }

    @Override
    public void onMessage(Message message) {
        if (message instanceof ChargeStartReply) {
            ChargeStartReply reply = (ChargeStartReply) message;
            // The timer stops on every reply, failed or not, because the charger has answered.
            fragment.unsubscribeTimer();
            // Reasons 1 to 5 are the failures ChargeStartReply names.
            if (reply.getReason() >= 1 && reply.getReason() <= 5) {
                ToastUtils.show(reply.getMessage());
                return;
            }
            // The order is saved before navigating, so the stored list already holds it when the
            // charging page opens; the Bundle carries the order as a Serializable.
            OfflineOrder order = new OfflineOrder(fragment.orderId, fragment.getPlug(), fragment.getProduct(), reply);
            ChargeOrderHolder.Singleton.getInstance().save(order);
            Bundle data = new Bundle();
            data.putSerializable("offline_order", order);
            Navigation.startFragment(fragment, ChargingFragment.class, data);
            fragment.getActivity().finish();
        } else if (message instanceof OrderReport) {
            OrderReport report = (OrderReport) message;
            // save replaces any entry with the same charger, port and start time, so a report that
            // is sent again does not add a duplicate before it is confirmed.
            ChargeOrderHolder.Singleton.getInstance().save(new OfflineOrder(fragment.getPlug().getEqNum(), report));
            BluetoothManager.getInstance().confirmOrder(report);
        }
    }
}
