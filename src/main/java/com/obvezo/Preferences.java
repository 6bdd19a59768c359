/*
 * Stores any Serializable value under a string key by Java-serializing it and saving the bytes as
 * Base64 text in the private "preferences" file; reading decodes and deserializes it back.
 * Library.init must have run first, since every call gets the context from it. put with null
 * removes the key, and an entry that cannot be read back is reported as absent.
 */
package com.obvezo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's key-value store: each value is kept serialized in one SharedPreferences file, so it
 * lasts across starts and comes back as the type that was put.
 */
public class Preferences {
    private static final String NAME = "preferences";

    private static SharedPreferences prefs() {
        return Library.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object getObject(String key) {
        String stored = prefs().getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            // An undecodable or corrupt entry, or one whose class cannot be found, reads as
            // missing rather than throwing.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value = getObject(key);
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller uses it, not here.
        return value == null ? defaultValue : (T) value;
    }

    public static void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A value that is not Serializable throws ClassCastException here. A serialization
            // failure is rethrown as IllegalArgumentException naming the key.
            out.writeObject((Serializable) value);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
        // apply writes to disk later, but getObject reads the in-memory preferences and sees the
        // new value at once.
        prefs().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The boolean is boxed, so it is stored and read as a serialized Boolean, not as a native
        // preferences boolean.
        return get(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
