/*
 * Checks that BluetoothFrame.Reader finds a valid frame buried in a stream that also holds stray
 * bytes, a start byte followed by junk, and a frame whose last byte was changed. The reader must
 * return only the good frame, with its command and payload intact, and must decode that frame into
 * an OrderSure. After the good frame the stream is exhausted, so the next read gives null.
 */
package com.evsanix.ui.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class BluetoothFrameTest {

  @Test
  public void readerSkipsNoiseAndFramesWithABadChecksum() throws Exception {
    byte[] good = BluetoothFrame.encode((byte) 22, new byte[] {1, 0, 0, 0, 9, 0});
    byte[] bad = BluetoothFrame.encode((byte) 3, new byte[] {1, 2, 3});
    // Incrementing the final byte breaks the bad frame's checksum, so the reader must drop it.
    bad[bad.length - 1]++;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // The noise holds a START byte on purpose, so the reader has to reject a false start and
    // resynchronise.
    stream.write(new byte[] {0x10, BluetoothFrame.START, (byte) 0xFF, (byte) 0xFF});
    stream.write(bad);
    stream.write(good);
    BluetoothFrame.Reader reader = new BluetoothFrame.Reader(new ByteArrayInputStream(stream.toByteArray()));
    BluetoothFrame frame = reader.next();
    assertEquals(22, frame.command);
    assertArrayEquals(new byte[] {1, 0, 0, 0, 9, 0}, frame.payload);
    assertEquals(9, ((OrderSure) frame.toMessage()).getStartTime());
    // null marks the end of the stream rather than an exception.
    assertNull(reader.next());
  }
}
