/*
 * Keeps one process-wide list of offline orders, stored in Preferences under "offline_orders". The
 * constructor loads the list, save rewrites the stored list after every change, and refresh reads
 * it again. Every method synchronizes on the single instance. Callers only ever get a copy of the
 * list, so they cannot change the held one.
 */
package com.evsanix.ui.charge;

import com.evsanix.bean.OfflineOrder;
import com.obvezo.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders charged over Bluetooth, newest first, kept across starts.
 */
public class ChargeOrderHolder {
    private static final String KEY = "offline_orders";

    private ArrayList<OfflineOrder> orders;

    /**
     * The holder idiom builds INSTANCE on the first use of Singleton, and that first use runs
     * refresh once.
     */
    public static class Singleton {
        private static final ChargeOrderHolder INSTANCE = new ChargeOrderHolder();

        public static ChargeOrderHolder getInstance() {
            return INSTANCE;
        }
    }

    private ChargeOrderHolder() {
        refresh();
    }

    /**
     * Orders whose charging time has not run out yet.
     */
    public synchronized int getChargingCount() {
        int count = 0;
        for (OfflineOrder order : orders) {
            if (order.getRealStatus() == 200) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<OfflineOrder> getOfflineOrders() {
        return new ArrayList<>(orders);
    }

    /**
     * Reads the orders again from where they are kept.
     */
    public synchronized void refresh() {
        orders = Preferences.get(KEY, new ArrayList<OfflineOrder>());
    }

    /**
     * Keeps the order, in place of the one for the same charger, port and start time.
     */
    public synchronized void save(OfflineOrder order) {
        // Only the first match is removed. For example, saving an order again for charger A, port
        // 1 and start time T drops the old entry and puts the new one at the front.
        for (int i = 0; i < orders.size(); i++) {
            OfflineOrder o = orders.get(i);
            if (o.getStartTime() == order.getStartTime() && equal(o.getEqNum(), order.getEqNum()) &&
                    equal(o.getPortNum(), order.getPortNum())) {
                orders.remove(i);
                break;
            }
        }
        orders.add(0, order);
        Preferences.put(KEY, orders);
    }

    private static boolean equal(String a, String b) {
        // Compares without a null check failing, so two null charger or port numbers count as
        // equal.
        return a == null ? b == null : a.equals(b);
    }
}
