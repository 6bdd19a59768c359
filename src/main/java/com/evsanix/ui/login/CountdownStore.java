/*
 * A static in-memory map from tag and phone to the send time in milliseconds, so the wait lasts
 * only as long as the process.
 */
package com.evsanix.ui.login;

import java.util.HashMap;
import java.util.Map;

/**
 * When an SMS code was last sent, per purpose (tag) and phone number, so a screen opened again
 * waits out the same 60 seconds before another can be sent.
 */
class CountdownStore {
    private static final int SECONDS = 60;
    private static final Map<String, Long> sentTimes = new HashMap<>();

    static synchronized void start(String tag, String phone) {
        sentTimes.put(tag + ":" + phone, System.currentTimeMillis());
    }

    /**
     * The seconds left to wait, 0 when a code may be sent.
     */
    static synchronized int getRemaining(String tag, String phone) {
        Long sent = sentTimes.get(tag + ":" + phone);
        if (sent == null) {
            return 0;
        }
        // Whole elapsed seconds are subtracted. Sent 59.5 s ago gives 60 - 59 = 1 second left;
        // sent 61 s ago gives -1, which is returned as 0.
        long left = SECONDS - (System.currentTimeMillis() - sent) / 1000;
        return left > 0 ? (int) left : 0;
    }
}
