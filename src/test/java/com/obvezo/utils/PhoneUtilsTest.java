/*
 * Checks PhoneUtils.isPhoneNumber: an eleven-digit number starting with 1 is accepted, while a
 * ten-digit number, one starting with 2, and null are rejected.
 */
package com.obvezo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilsTest {

  @Test
  public void acceptsMainlandMobileNumbersOnly() {
    assertTrue(PhoneUtils.isPhoneNumber("13800138000"));
    assertFalse(PhoneUtils.isPhoneNumber("1380013800"));
    assertFalse(PhoneUtils.isPhoneNumber("23800138000"));
    assertFalse(PhoneUtils.isPhoneNumber(null));
  }
}
