/*
 * Checks that Preferences values come back after Library.init runs again, and that a removed key
 * gives its default and a key never stored gives null.
 */
package com.obvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

  @Before
  public void init() {
    Library.init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void valuesComeBackAfterANewStart() {
    Preferences.put("list", new ArrayList<>(Arrays.asList("a", "b")));
    Preferences.putBoolean("shown", true);

    // Running init again serves as a new start; the values must still come back afterwards.
    Library.init(RuntimeEnvironment.getApplication());
    // The empty list passed as a default must be ignored, since a stored list exists.
    assertEquals(Arrays.asList("a", "b"), Preferences.get("list", new ArrayList<String>()));
    assertEquals(true, Preferences.getBoolean("shown", false));

    Preferences.remove("shown");
    assertFalse(Preferences.getBoolean("shown", false));
    assertNull(Preferences.getObject("never put"));
  }
}
