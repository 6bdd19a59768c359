// Stand-in for the JPush push SDK, which no registry serves: the members the app calls. init gives
// this install a registration id, as the real SDK does once it has reached its server; nothing is
// received from a push server (a test sends JPushReceiver its broadcasts itself).
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId;

    /**
     * Does nothing here; the JPush SDK switches its debug logging with it.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
