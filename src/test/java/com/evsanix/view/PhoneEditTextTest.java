/*
 * Types into a PhoneEditText one character at a time at the cursor and checks that digits are
 * grouped 3-4-4 with a typed space dropped, while getPhone returns the digits alone.
 */
package com.evsanix.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneEditTextTest {

  /** Typed digits are grouped 3-4-4; a space typed anywhere else is dropped. */
  @Test
  public void groupsTheDigitsAndDropsATypedSpace() {
    PhoneEditText phone = new PhoneEditText(RuntimeEnvironment.getApplication());
    phone.setTextChangeListener((s, start, before, count) -> { });
    // Called by hand because this view is built in code and no layout inflates it.
    phone.onFinishInflate();
    for (char c : "12 345".toCharArray()) {
      phone.getText().insert(phone.getSelectionStart(), String.valueOf(c));
    }
    // Typing 1, 2, space, 3, 4, 5 gives "123 45": the typed space is gone and one is placed after
    // the third digit.
    assertEquals("123 45", phone.getText().toString());
    assertEquals("12345", phone.getPhone());
  }
}
