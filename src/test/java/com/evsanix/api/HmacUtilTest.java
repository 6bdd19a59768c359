/*
 * Checks hmacMd5Hex against the RFC 2104 test vector. hmacMd5 is compared with the JDK's HmacMD5
 * for an 80-byte key, which is longer than MD5's 64-byte block and so must be hashed before use.
 */
package com.evsanix.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class HmacUtilTest {

  @Test
  public void matchesRfc2104Vector() {
    assertEquals("750c783e6ab0b503eaa86e310a5db738",
        HmacUtil.hmacMd5Hex("Jefe", "what do ya want for nothing?"));
  }

  @Test
  public void hashesKeysLongerThanTheBlock() throws Exception {
    byte[] key = new byte[80];
    Arrays.fill(key, (byte) 0xaa);
    byte[] data = "Test Using Larger Than Block-Size Key - Hash Key First".getBytes(StandardCharsets.UTF_8);
    Mac mac = Mac.getInstance("HmacMD5");
    mac.init(new SecretKeySpec(key, "HmacMD5"));
    assertArrayEquals(mac.doFinal(data), HmacUtil.hmacMd5(key, data));
  }
}
