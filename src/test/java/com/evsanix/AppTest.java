/*
 * Runs 500 rounds in which a token is set and then cleared while another thread reads it 50 times.
 * Each round where the app still reports a login is counted, and any nonzero count fails.
 */
package com.evsanix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

  /** A logout clears the token while requests in flight read it (each request's header does). */
  @Test
  public void clearedTokenStaysClearedWhileOtherThreadsReadIt() throws Exception {
    int loggedInStill = 0;
    for (int i = 0; i < 500; i++) {
      App.setToken("token" + i);
      Thread request = new Thread(() -> {
        for (int k = 0; k < 50; k++) {
          App.getToken();
        }
      });
      request.start();
      App.clearToken();
      request.join();
      // Checked only after join, so the reader thread has finished before the state is judged.
      loggedInStill += App.isLoggedIn() ? 1 : 0;
    }
    assertEquals(0, loggedInStill);
  }
}
