package charger;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.evsanix.ui.bluetooth.BluetoothFrame;
import com.evsanix.ui.bluetooth.BluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Stand-in for a charging pile's Bluetooth side, a device that is not rebuilt here: a bonded device
 * whose name holds the pile's number, linked to the app through Robolectric's Bluetooth shadows.
 * It speaks the app's BluetoothFrame and answers as BluetoothManager's table says: device info with
 * its sockets (cmd 1), its price template (cmd 6), the charge-start reply (cmd 3), an order sure
 * (cmd 22) to the app's confirmation of the order report (cmd 13) it sends when a charge ends, and
 * the reply to an emergency stop code (cmd 27: 0 cleared, 2 a wrong code).
 * Socket states in device info: 0 free, 1 charging, 3 broken. A link the app drops makes room for
 * the next one.
 */
public class Charger {
    public static final String MODEL = "X6";
    /** The price template: 100 cents for every 60 minutes. */
    public static final int PRICE = 100;
    public static final int MINUTES = 60;
    private static final int TEMPLATE_ID = 7;
    /** The power it charges with, in watts. */
    private static final int POWER = 3500;

    private final String eqNum;
    private final int[] states;
    private final BluetoothDevice device;
    private final Thread thread;
    private volatile boolean stopped;
    private OutputStream out;
    /** The charge under way or last ended: port, mode, price, account, order id, start time. */
    private byte[] charge;
    private int startTime;
    private int confirmed;
    private String emergencyCode;

    /** A pile with the given number of free sockets, bonded to the phone, whose Bluetooth is on. */
    public Charger(String eqNum, int sockets) {
        this.eqNum = eqNum;
        this.states = new int[sockets];
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("EV-" + eqNum);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        thread = new Thread(this::serve, "charger-" + eqNum);
        thread.start();
    }

    /** The socket breaks: a start on it fails with reason 1, the port fault. */
    public synchronized void breakSocket(int number) {
        states[number - 1] = 3;
    }

    /** The pile stops in an emergency; the code clears it. */
    public synchronized void setEmergency(String code) {
        emergencyCode = code;
    }

    public synchronized boolean inEmergency() {
        return emergencyCode != null;
    }

    /** The charge under way ends now; the pile reports its order to the app. */
    public synchronized void endCharge() throws IOException {
        int port = charge[0];
        int minutes = Math.max(1, ((int) (System.currentTimeMillis() / 1000) - startTime + 59) / 60);
        int price = (minutes + MINUTES - 1) / MINUTES * PRICE;
        if (charge[1] != 0) {
            price = Math.min(price, ByteBuffer.wrap(charge, 2, 2).getShort() & 0xFFFF);
        }
        states[port - 1] = 0;
        ByteBuffer report = ByteBuffer.allocate(65)
                .put((byte) port).put((byte) 1).put((byte) 0).put((byte) 0).put(charge[1]).put(charge, 2, 2)
                .put((byte) 0).putShort((short) 0).put((byte) 1).put(charge, 4, 26)
                .putInt(startTime).putInt(startTime + minutes * 60).putInt(0).putInt(POWER * minutes / 60)
                .putInt(price).putInt(TEMPLATE_ID).putShort((short) POWER).put((byte) 0).put((byte) 0);
        send((byte) 13, report.array());
    }

    /** How many order reports the app confirmed. */
    public synchronized int confirmed() {
        return confirmed;
    }

    /** Takes no more links. */
    public void stop() throws InterruptedException {
        stopped = true;
        thread.join();
    }

    /** Offers a link, serves it until the app drops it, and offers the next. */
    private void serve() {
        try {
            while (!stopped) {
                ShadowBluetoothDevice.reset();
                BluetoothSocket link = device.createRfcommSocketToServiceRecord(BluetoothManager.SPP_UUID);
                ShadowBluetoothSocket shadow = shadowOf(link);
                while (!link.isConnected()) {
                    if (stopped) {
                        return;
                    }
                    Thread.sleep(10);
                }
                synchronized (this) {
                    out = shadow.getInputStreamFeeder();
                }
                InputStream in = shadow.getOutputStreamSink();
                BluetoothFrame.Reader reader = new BluetoothFrame.Reader(in);
                while (link.isConnected() && !stopped) {
                    if (in.available() > 0) {
                        answer(reader.next());
                    } else {
                        Thread.sleep(10);
                    }
                }
                synchronized (this) {
                    out.close();
                    out = null;
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void answer(BluetoothFrame frame) throws IOException {
        byte[] p = frame.payload;
        switch (frame.command) {
            case 1:
                ByteBuffer info = ByteBuffer.allocate(25 + states.length * 3)
                        .put(Arrays.copyOf(eqNum.getBytes(StandardCharsets.US_ASCII), 16))
                        .put(Arrays.copyOf(MODEL.getBytes(StandardCharsets.US_ASCII), 8))
                        .put((byte) states.length);
                for (int i = 0; i < states.length; i++) {
                    info.put((byte) (i + 1)).put((byte) states[i]).put((byte) (states[i] == 3 ? 1 : 0));
                }
                send((byte) 1, info.array());
                break;
            case 6:
                send((byte) 6, ByteBuffer.allocate(13).put(p[0]).putInt(TEMPLATE_ID).put((byte) 2)
                        .putShort((short) PRICE).putShort((short) MINUTES).put((byte) 1).putShort((short) 0).array());
                break;
            case 3:
                int port = p[0];
                int reason = port < 1 || port > states.length ? 5 : states[port - 1] == 3 ? 1
                        : states[port - 1] == 1 ? 3 : 0;
                int now = (int) (System.currentTimeMillis() / 1000);
                if (reason == 0) {
                    states[port - 1] = 1;
                    charge = p;
                    startTime = now;
                }
                send((byte) 3, ByteBuffer.allocate(9).put((byte) port).put((byte) (reason == 0 ? 0 : 1))
                        .put((byte) reason).putInt(now).putShort((short) 0).array());
                break;
            case 22:
                confirmed++;
                send((byte) 22, p);
                break;
            case 27:
                boolean cleared = emergencyCode != null
                        && emergencyCode.equals(new String(p, StandardCharsets.US_ASCII));
                if (cleared) {
                    emergencyCode = null;
                }
                send((byte) 27, new byte[]{(byte) (cleared ? 0 : 2)});
                break;
            default:
                break;
        }
    }

    private synchronized void send(byte command, byte[] payload) throws IOException {
        out.write(BluetoothFrame.encode(command, payload));
        out.flush();
    }
}
