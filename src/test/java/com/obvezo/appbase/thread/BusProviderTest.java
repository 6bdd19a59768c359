/*
 * Checks the shared bus from BusProvider. A post from a background thread is held until the main
 * looper runs, then delivered on the main thread. Nothing reaches a listener after it unregisters.
 * A subscriber to CharSequence receives a String but not an Integer. The bus is one shared
 * instance, so each test unregisters its listener.
 */
package com.obvezo.appbase.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import com.velmetia.Subscribe;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

  public static class Listener {
    final List<String> received = new ArrayList<>();
    /**
     * Set on each delivery to the looper of the thread that ran the handler.
     */
    Looper looper;

    @Subscribe
    public void onText(String text) {
      received.add(text);
      looper = Looper.myLooper();
    }
  }

  @Test
  public void deliversOnTheMainThreadUntilUnregistered() throws Exception {
    Listener listener = new Listener();
    BusProvider.getBus().register(listener);

    Thread background = new Thread(() -> BusProvider.getBus().post("from background"));
    background.start();
    background.join();
    // The posting thread has finished, yet nothing is delivered before the main looper runs.
    assertEquals(0, listener.received.size());
    // Runs the delivery queued for the main thread.
    ShadowLooper.idleMainLooper();
    assertEquals(1, listener.received.size());
    assertSame(Looper.getMainLooper(), listener.looper);

    BusProvider.getBus().unregister(listener);
    // Posted after unregister, so the count stays at 1.
    BusProvider.getBus().post("after unregister");
    assertEquals(1, listener.received.size());
  }

  @Test
  public void deliversToSubscribersOfSupertypes() {
    List<Object> received = new ArrayList<>();
    Object listener = new Object() {
      @Subscribe
      public void onAny(CharSequence text) {
        received.add(text);
      }
    };
    BusProvider.getBus().register(listener);
    BusProvider.getBus().post("text");
    // An Integer is not a CharSequence, so only the String is received.
    BusProvider.getBus().post(42);
    BusProvider.getBus().unregister(listener);
    assertEquals(1, received.size());
  }
}
