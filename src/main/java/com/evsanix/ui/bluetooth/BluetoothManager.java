/*
 * Keeps at most one Bluetooth link to a charger through a single shared instance. connect finds
 * the charger among bonded devices or by a discovery scan, and open then makes the socket and
 * reads frames on a thread of its own. send writes at once on a live link, or queues the frame and
 * starts linking. Link state is guarded by the instance lock, writes run on one background thread,
 * and every outcome reaches the listener through post. A session counter, bumped whenever a link
 * or attempt is dropped, makes callbacks from older threads do nothing.
 */
package com.evsanix.ui.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.evsanix.App;
import com.evsanix.bean.User;
import com.obvezo.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link to one charger over Bluetooth, for charging while the charger (or the phone) is off the
 * network. The charger is the bonded or discovered device whose name contains its eqNum; the link
 * is an RFCOMM (serial port) socket. Every message travels in a BluetoothFrame.
 *
 * What the app sends (payloads; numbers big-endian), and what the charger answers:
 * <pre>
 * cmd 1  device info request: empty                           -> Device (cmd 1)
 * cmd 6  price template request: port (1)                     -> PriceTemplateUpload (cmd 6)
 * cmd 3  charge start: port (1), mode (1: 0 until full, 1 timed, 2 by amount),
 *        price (2, cents), account (16, the user's phone, ASCII, zero-padded),
 *        order id (10, ASCII, zero-padded; all zero when started offline)
 *                                                             -> ChargeStartReply (cmd 3)
 * cmd 22 order sure, taking an OrderReport (cmd 13): port (1), start time (4), result (1, 0)
 *                                                             -> OrderSure (cmd 22), may be left out
 * cmd 27 emergency stop clear: the 7 characters of the code (ASCII)
 *                                                             -> EmergencyStartReply (cmd 27)
 * </pre>
 * The charger may also send an OrderReport (cmd 13) when a charge ends, and a Heartbeat (cmd 5).
 *
 * One listener at a time (the screen in front) hears the link come up or go down and every
 * message, on the main thread. A command for a charger that is not linked yet waits until the
 * link is up.
 */
public class BluetoothManager {

    public interface Listener {
        void onConnected();

        /**
         * The link went down, or could not be made.
         */
        void onDisconnected();

        void onMessage(Message message);
    }

    public static final byte CMD_DEVICE = 1;
    public static final byte CMD_CHARGE_START = 3;
    public static final byte CMD_PRICE_TEMPLATE = 6;
    public static final byte CMD_ORDER_SURE = 22;
    public static final byte CMD_EMERGENCY = 27;

    /**
     * The serial port profile.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final BluetoothManager INSTANCE = new BluetoothManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * All writes go through one thread, so frames leave in the order they were queued and a slow
     * write never blocks the caller.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Frames sent before the link is up; the link's thread writes them in order once it connects.
     * They are cleared whenever a link or attempt is dropped or fails, so they never reach another
     * charger.
     */
    private final List<byte[]> pending = new ArrayList<>();
    private Listener listener;
    /**
     * The charger asked for last. It stays set after a failure or a lost link so that reconnect
     * can retry it; only release clears it.
     */
    private String eqNum;
    private BluetoothSocket socket;
    private OutputStream output;
    /**
     * True from the start of an attempt until it links or fails; with eqNum, it makes a repeated
     * connect to the same charger do nothing.
     */
    private boolean connecting;
    /**
     * Counts the links made and dropped, so a thread of an earlier link reports nothing.
     */
    private int session;
    private BroadcastReceiver discoveryReceiver;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The phone has Bluetooth and it is on.
     */
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * output is set only once a socket of the current session has connected, and close clears it.
     */
    public synchronized boolean isConnected() {
        return output != null;
    }

    /**
     * Links to the charger eqNum, dropping a link to any other. Already linked to it, the listener
     * hears onConnected again.
     */
    public synchronized void connect(String eqNum) {
        // A repeated call for the charger that is still linking changes nothing; the listener
        // hears onConnected when that attempt succeeds.
        if (eqNum.equals(this.eqNum) && (connecting || isConnected())) {
            if (isConnected()) {
                post(Event.CONNECTED, null);
            }
            return;
        }
        // close bumps session before the new attempt captures it, so threads and receivers of the
        // old link are ignored from here on.
        close();
        this.eqNum = eqNum;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            pending.clear();
            post(Event.DISCONNECTED, null);
            return;
        }
        connecting = true;
        try {
            BluetoothDevice device = findBonded(adapter, eqNum);
            // A bonded match is opened at once; discovery runs only when none matches.
            if (device != null) {
                open(device, session);
            } else {
                discover(adapter, eqNum, session);
            }
        } catch (SecurityException e) {
            Logger.error(e);
            failed(session);
        }
    }

    /**
     * Links again to the last charger.
     */
    public synchronized void reconnect() {
        if (eqNum != null) {
            connect(eqNum);
        }
    }

    /**
     * Drops the link, the waiting commands and the listener.
     */
    public synchronized void release() {
        close();
        // close runs first, so no thread of the old session can post. With eqNum null, later
        // request and confirm calls are dropped by send.
        eqNum = null;
        listener = null;
    }

    public void requestDevice() {
        send(eqNum, CMD_DEVICE, new byte[0]);
    }

    public void requestPriceTemplate(int portId) {
        send(eqNum, CMD_PRICE_TEMPLATE, new byte[]{(byte) portId});
    }

    /**
     * Starts charging at portId; orderId is null when the charge is started offline.
     */
    public void startCharging(String eqNum, int portId, String orderId, int mode, int price) {
        User user = App.currentUser();
        // Unset bytes stay zero. That is the padding after short text, and the all-zero order id
        // of an offline start.
        byte[] payload = new byte[30];
        payload[0] = (byte) portId;
        payload[1] = (byte) mode;
        // Two bytes, most significant first, so the price fits only in 0..65535 cents; for
        // example, 150 gives 00 96.
        payload[2] = (byte) (price >> 8);
        payload[3] = (byte) price;
        // With no signed-in user the account field stays all zero. An 11-character phone fills
        // bytes 4 to 14 and leaves 15 to 19 zero.
        putText(payload, 4, 16, user == null ? null : user.getPhone());
        putText(payload, 20, 10, orderId);
        send(eqNum, CMD_CHARGE_START, payload);
    }

    /**
     * Sends the code that clears the charger's emergency stop.
     */
    public void clearEmergency(String eqNum, String code) {
        byte[] payload = new byte[7];
        // A code shorter than seven characters leaves zeros after it, a longer one is cut to
        // seven, and null sends seven zeros.
        putText(payload, 0, 7, code);
        send(eqNum, CMD_EMERGENCY, payload);
    }

    /**
     * Tells the charger the order it reported has been taken.
     */
    public void confirmOrder(OrderReport report) {
        int time = report.getStartTime();
        // Six bytes: the port, then the start time most significant byte first (0x01020304 becomes
        // 01 02 03 04), then a result byte of 0.
        send(eqNum, CMD_ORDER_SURE, new byte[]{(byte) report.getPortNum(),
                (byte) (time >> 24), (byte) (time >> 16), (byte) (time >> 8), (byte) time, 0});
    }

    /**
     * The decision is made under the lock, so a frame is either written on the live link or queued
     * before the link's thread drains the queue, and is never lost between the two.
     */
    private synchronized void send(String eqNum, byte command, byte[] payload) {
        if (eqNum == null) {
            return;
        }
        byte[] frame = BluetoothFrame.encode(command, payload);
        if (eqNum.equals(this.eqNum) && isConnected()) {
            write(frame, session);
        } else {
            // The new link's thread sends what waits once it holds this lock, so after this.
            connect(eqNum);
            pending.add(frame);
        }
    }

    private void write(final byte[] frame, final int session) {
        // output is read under the caller's lock, so the task writes to the stream of the link it
        // was meant for. If that link has closed by the time the task runs, the write fails and
        // lost ignores the old session.
        final OutputStream out = output;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    Logger.error(e);
                    lost(session);
                }
            }
        });
    }

    /**
     * Returns the first bonded device whose name contains eqNum, or null; a device without a name
     * is skipped.
     */
    private static BluetoothDevice findBonded(BluetoothAdapter adapter, String eqNum) {
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (device.getName() != null && device.getName().contains(eqNum)) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Looks for the charger among the devices in range; the search ends at the first match.
     */
    private void discover(final BluetoothAdapter adapter, final String eqNum, final int session) {
        final Context context = App.getContext();
        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts arrive on the main thread. Taking the lock and comparing the session
                // drops those that belong to a replaced attempt.
                synchronized (BluetoothManager.this) {
                    if (session != BluetoothManager.this.session) {
                        return;
                    }
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && device.getName() != null && device.getName().contains(eqNum)) {
                            // The receiver is unregistered before opening, so the scan's finished
                            // broadcast can no longer reach it and fail the link being opened.
                            stopDiscovery();
                            open(device, session);
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                        stopDiscovery();
                        failed(session);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(discoveryReceiver, filter);
        // false means no scan began and no finished broadcast will come, so the attempt fails now
        // instead of waiting.
        if (!adapter.startDiscovery()) {
            stopDiscovery();
            failed(session);
        }
    }

    private void stopDiscovery() {
        if (discoveryReceiver != null) {
            App.getContext().unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Makes the link and then reads the charger's frames, both on a thread of their own.
     */
    private void open(final BluetoothDevice device, final int session) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket;
                InputStream in;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect blocks until the link is made or fails. close cannot reach this
                    // socket meanwhile, since it is not stored yet, so the session check below
                    // closes it if the attempt was replaced.
                    socket.connect();
                    in = socket.getInputStream();
                    synchronized (BluetoothManager.this) {
                        if (session != BluetoothManager.this.session) {
                            closeQuietly(socket);
                            return;
                        }
                        BluetoothManager.this.socket = socket;
                        output = socket.getOutputStream();
                        connecting = false;
                        // All of this runs under the lock, with CONNECTED posted and the queued
                        // frames handed to the writer before any concurrent send, so no new frame
                        // can overtake them.
                        post(Event.CONNECTED, null);
                        for (byte[] frame : pending) {
                            write(frame, session);
                        }
                        pending.clear();
                    }
                } catch (IOException | SecurityException e) {
                    Logger.error(e);
                    failed(session);
                    return;
                }
                try {
                    // Reading runs outside the lock, so send and close never wait on a read. close
                    // shuts the socket, which makes a blocked read throw IOException.
                    BluetoothFrame.Reader reader = new BluetoothFrame.Reader(in);
                    BluetoothFrame frame;
                    while ((frame = reader.next()) != null) {
                        try {
                            post(Event.MESSAGE, frame.toMessage());
                        } catch (RuntimeException e) {
                            // a command this app does not know, or a short payload
                            Logger.error(e);
                        }
                    }
                } catch (IOException e) {
                    Logger.error(e);
                }
                // Reached when the stream ends or fails; lost does nothing if connect or release
                // already moved on to a newer session.
                lost(session);
            }
        }, "bluetooth-" + eqNum).start();
    }

    /**
     * Ends an attempt that never linked. eqNum stays, so reconnect can try the same charger again.
     */
    private synchronized void failed(int session) {
        if (session == this.session) {
            connecting = false;
            pending.clear();
            post(Event.DISCONNECTED, null);
        }
    }

    /**
     * close bumps session, so when both the writer and the reader hit errors on one link, only the
     * first posts DISCONNECTED.
     */
    private synchronized void lost(int session) {
        if (session == this.session) {
            close();
            post(Event.DISCONNECTED, null);
        }
    }

    /**
     * Drops the link or the attempt, without telling the listener.
     */
    private void close() {
        session++;
        stopDiscovery();
        connecting = false;
        pending.clear();
        if (socket != null) {
            closeQuietly(socket);
        }
        socket = null;
        output = null;
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Copies at most size bytes and leaves the rest of the field as it was, zero in a new array.
     * getBytes with US-ASCII turns characters outside ASCII into '?'.
     */
    private static void putText(byte[] payload, int offset, int size, String text) {
        if (text == null) {
            return;
        }
        byte[] bytes = text.getBytes(ASCII);
        System.arraycopy(bytes, 0, payload, offset, Math.min(size, bytes.length));
    }

    private enum Event {CONNECTED, DISCONNECTED, MESSAGE}

    /**
     * Hands the event to the listener in place when it runs on the main thread.
     */
    private void post(final Event event, final Message message) {
        // The event is queued on the main handler and runs after the caller's lock is released, so
        // listener code never runs under the manager's lock.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener listener;
                synchronized (BluetoothManager.this) {
                    // The listener is read when the event runs, not when it was posted. A screen
                    // set in between receives the event, and nothing does after release.
                    listener = BluetoothManager.this.listener;
                }
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case CONNECTED:
                        listener.onConnected();
                        break;
                    case DISCONNECTED:
                        listener.onDisconnected();
                        break;
                    case MESSAGE:
                        listener.onMessage(message);
                        break;
                }
            }
        });
    }
}
