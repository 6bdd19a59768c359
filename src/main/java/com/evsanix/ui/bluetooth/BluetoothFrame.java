/*
 * Encodes and decodes the framed messages of the charger link. encode builds a frame's bytes,
 * Reader pulls frames off a blocking stream and resynchronises after noise, and toMessage hands
 * command and payload to the parsers. A frame object only pairs the two fields; the payload array
 * is stored as given, not copied.
 */
package com.evsanix.ui.bluetooth;

import java.io.IOException;
import java.io.InputStream;

/**
 * The frame every message between the app and a charger travels in over the Bluetooth (RFCOMM)
 * link, in both directions. It is defined here only; a stand-in charger uses this class too.
 *
 * <pre>
 * offset  size  field
 * 0       1     START, 0x68
 * 1       1     command: the Message cmd (1 device info, 3 charge start, 6 price template,
 *               13 order report, 22 order sure, 27 emergency start ...)
 * 2       2     payload length N, big-endian, unsigned, at most MAX_PAYLOAD (1024)
 * 4       N     payload: from the charger, laid out as that command's Message parser reads it;
 *               from the app, as BluetoothManager writes it
 * 4+N     1     checksum: the sum of the bytes from the command to the payload's last byte, &amp; 0xFF
 * </pre>
 *
 * A reader (Reader) skips any bytes before START, and drops a frame whose length is too long or
 * whose checksum does not match, searching on from the byte after its START.
 * Multi-byte numbers in payloads are big-endian too.
 */
public final class BluetoothFrame {
    public static final byte START = 0x68;
    /**
     * The longest payload a reader takes (an OrderReport with 255 samples is 575 bytes); a longer
     * length marks a false start.
     */
    public static final int MAX_PAYLOAD = 1024;

    public final byte command;
    public final byte[] payload;

    public BluetoothFrame(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    public static byte[] encode(byte command, byte[] payload) {
        // Four header bytes plus the checksum surround the payload. For example, an empty
        // device-info request encodes as 68 01 00 00 01, the checksum being 1+0+0.
        byte[] frame = new byte[payload.length + 5];
        frame[0] = START;
        frame[1] = command;
        // Two length bytes, most significant first; for example, 300 bytes gives 01 2C. A reader
        // takes only lengths up to MAX_PAYLOAD.
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum(frame, 1, frame.length - 1);
        return frame;
    }

    public byte[] encode() {
        return encode(command, payload);
    }

    /**
     * Reads the frames arriving on a stream.
     */
    public static final class Reader {
        private final InputStream in;
        /**
         * Holds bytes read but not yet consumed, from index 0 up to count. It starts at 256 bytes,
         * grows in fill when a longer frame needs room, and never shrinks.
         */
        private byte[] buffer = new byte[256];
        private int count;

        public Reader(InputStream in) {
            this.in = in;
        }

        /**
         * Blocks until the next whole frame with a matching checksum has arrived; null once the
         * stream has ended. After a false start the search goes on from the byte that follows it.
         */
        public BluetoothFrame next() throws IOException {
            // Each pass returns a frame, returns null at end of stream, or drops at least one
            // byte, so the loop always moves forward.
            while (true) {
                if (!fill(1)) {
                    return null;
                }
                if (buffer[0] != START) {
                    drop(1);
                    continue;
                }
                if (!fill(4)) {
                    return null;
                }
                // Both bytes are masked to unsigned; for example, 02 3F gives 575.
                int length = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
                if (length > MAX_PAYLOAD) {
                    // Only the START byte is dropped, not the whole claimed frame, so a real START
                    // lying inside the false frame is found on a later pass.
                    drop(1);
                    continue;
                }
                if (!fill(length + 5)) {
                    return null;
                }
                if (checksum(buffer, 1, length + 4) != buffer[length + 4]) {
                    drop(1);
                    continue;
                }
                byte[] payload = new byte[length];
                System.arraycopy(buffer, 4, payload, 0, length);
                BluetoothFrame frame = new BluetoothFrame(buffer[1], payload);
                // The frame is removed only now; bytes already read past it stay at the front of
                // the buffer for the next call.
                drop(length + 5);
                return frame;
            }
        }

        /**
         * Reads until at least size bytes are held. A read may bring more, and the extra stays
         * buffered. Returns false only when the stream ends first.
         */
        private boolean fill(int size) throws IOException {
            if (buffer.length < size) {
                byte[] bigger = new byte[size];
                System.arraycopy(buffer, 0, bigger, 0, count);
                buffer = bigger;
            }
            while (count < size) {
                int n = in.read(buffer, count, buffer.length - count);
                if (n < 0) {
                    return false;
                }
                count += n;
            }
            return true;
        }

        private void drop(int size) {
            // Shifts the remaining count - size bytes to the front; every caller filled at least
            // size bytes beforehand.
            System.arraycopy(buffer, size, buffer, 0, count - size);
            count -= size;
        }
    }

    /**
     * The message this frame carries (see Message.parseByCommand, which throws for a command it
     * does not know or a payload too short).
     */
    public Message toMessage() {
        return Message.Companion.parseByCommand(command, payload);
    }

    /**
     * Sums unsigned byte values over [from, to) and keeps the low 8 bits through the cast. For
     * example, 0x03 and 0xFF sum to 0x102, giving 0x02.
     */
    private static byte checksum(byte[] bytes, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += bytes[i] & 0xFF;
        }
        return (byte) sum;
    }
}
