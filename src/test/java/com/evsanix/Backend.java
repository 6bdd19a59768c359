package com.evsanix;

import backend.BackendServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * The backend stand-in for tests: one server for the run, emptied before each test, with the app
 * pointed at it.
 */
public final class Backend {
  private static BackendServer server;

  private Backend() {
  }

  public static synchronized BackendServer start() throws Exception {
    if (server == null) {
      server = new BackendServer().start();
    }
    server.reset();
    ApiUrls.baseUrl = server.url();
    ApiUrls.chargeProtocolUrl = server.url() + "/front/chargeprotocol.html";
    ApiUrls.userProtocolUrl = server.url() + "/front/userprotocol.html";
    return server;
  }

  /**
   * Runs the main looper, its clock keeping up with real time, until the condition holds, as the
   * app's requests come back and its timers fire.
   */
  public static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
  }

  /** Runs the main looper for a while of real time. */
  public static void idle(long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    await(() -> System.currentTimeMillis() >= end);
  }
}
