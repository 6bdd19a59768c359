/*
 * Checks Message.Companion.parseByCommand against byte layouts built with ByteBuffer, which writes
 * multi-byte values big-endian. A command 3 buffer must decode into a ChargeStartReply with its
 * reason text, and a command 13 buffer into an OrderReport with its account, order id, prices and
 * power samples. Commands the parser does not know must throw MessageException.
 */
package com.evsanix.ui.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class MessageTest {

  @Test
  public void decodesChargeStartReply() {
    // The layout is 9 bytes: port 2, a zero byte, reason 3, a 4-byte start time and a 2-byte
    // electricity value. As a signed short 40000 becomes −25536, so the expected 40000 shows the
    // parser reads that field unsigned.
    byte[] data = ByteBuffer.allocate(9).put((byte) 2).put((byte) 0).put((byte) 3)
        .putInt(1700000000).putShort((short) 40000).array();
    ChargeStartReply reply = (ChargeStartReply) Message.Companion.parseByCommand((byte) 3, data);
    assertEquals(2, reply.getPortNum());
    assertEquals(3, reply.getReason());
    assertEquals(1700000000, reply.getStartTime());
    assertEquals(40000, reply.getStartElectricity());
    assertEquals("开启失败, 已经在充电中", reply.getMessage());
  }

  @Test
  public void decodesOrderReportWithSamples() {
    // The sizes add up to 69 bytes: the five leading bytes and one short make 7, the next byte,
    // short and byte make 11, the 16-byte account makes 27, the 10-byte order id makes 37, six
    // ints make 61, one short makes 63, and two bytes plus two shorts make 69.
    ByteBuffer b = ByteBuffer.allocate(69);
    b.put((byte) 1).put((byte) 3).put((byte) 0).put((byte) 0).put((byte) 1).putShort((short) 60)
        .put((byte) 0).putShort((short) 0).put((byte) 1)
        .put(Arrays.copyOf("13800138000".getBytes(StandardCharsets.US_ASCII), 16))
        .put("0000012345".getBytes(StandardCharsets.US_ASCII))
        .putInt(1000).putInt(4600).putInt(5).putInt(905).putInt(1250).putInt(7).putShort((short) 3500)
        .put((byte) 2).put((byte) 60).putShort((short) 3400).putShort((short) 0xFFFF);
    OrderReport report = (OrderReport) Message.Companion.parseByCommand((byte) 13, b.array());
    // The account was padded with zeros to 16 bytes, and the parser must strip that padding.
    assertEquals("13800138000", report.getAccount());
    assertEquals("0000012345", report.getOrderId());
    assertEquals(4600, report.getEndTime());
    assertEquals(1250, report.getOrderPrice());
    assertEquals("15_3", report.orderSourceType());
    // 0xFFFF comes back as 65535, so the samples are also read unsigned.
    assertEquals(Arrays.asList(3400, 65535), report.getPowerSampleCurve());
  }

  @Test
  public void refusesUnknownCommands() {
    // As a signed byte 0x83 is −125, so a negative command value is covered as well.
    for (byte command : new byte[] {2, 99, (byte) 0x83}) {
      try {
        Message.Companion.parseByCommand(command, new byte[20]);
        throw new AssertionError("no exception for " + command);
      } catch (MessageException expected) {
        assertTrue(true);
      }
    }
  }
}
