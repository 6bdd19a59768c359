/*
 * Builds a device id from the system Android id. It falls back to a fresh random one when the
 * system value is empty or equals the one value that is rejected here.
 */
package com.obvezo.appbase.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Makes the id the server knows this device by: the system's Android id, or a random one where
 * the system has none. The caller keeps it.
 */
public class DeviceIdCreator {
    private final Context context;

    public DeviceIdCreator(Context context) {
        this.context = context;
    }

    public String create() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Example: an empty id gives a random UUID with its dashes removed, 32 hex characters.
        // Each call makes a new one, which is why the caller must keep it.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
            return UUID.randomUUID().toString().replace("-", "");
        }
        return androidId;
    }
}
