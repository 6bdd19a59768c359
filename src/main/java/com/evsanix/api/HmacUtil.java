/*
 * Computes HMAC-MD5 by hand from plain MD5 digests and renders the result as lowercase hex.
 * ApiClient uses the hex form to sign every request.
 */
package com.evsanix.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HmacUtil {

    /**
     * Creates a new MessageDigest on each call, so no digest state is shared between calls or
     * threads.
     */
    private static byte[] md5Digest(byte[] inbuf) throws NoSuchAlgorithmException {
        // Obtain a message digest object.
        MessageDigest md = MessageDigest.getInstance("MD5");

        // Calculate the digest for the given bytes.
        md.update(inbuf);
        return md.digest();
    }

    /**
     * Works on 64-byte blocks: MD5 of (key XOR 0x36 pad, then data), and then MD5 of (key XOR 0x5c
     * pad, then the inner digest). The result is always 16 bytes.
     */
    public static byte[] hmacMd5(byte[] key, byte[] data) throws NoSuchAlgorithmException {
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        for (int i = 0; i < 64; i++) {
            ipad[i] = 0x36;
            opad[i] = 0x5c;
        }
        byte[] actualKey = new byte[64];
        byte[] k0 = key;
        // A key longer than the 64-byte block is first hashed down to 16 bytes.
        if (k0.length > 64) {
            k0 = md5Digest(key);
        }
        for (int i = 0; i < k0.length; i++) {
            actualKey[i] = k0[i];
        }
        // A shorter key is zero-padded up to 64 bytes.
        if (k0.length < 64) {
            for (int i = k0.length; i < actualKey.length; i++) {
                actualKey[i] = 0;
            }
        }
        byte[] k_ipad = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_ipad[i] = (byte) (actualKey[i] ^ ipad[i]);
        }
        byte[] appendData = new byte[k_ipad.length + data.length];
        for (int i = 0; i < k_ipad.length; i++) {
            appendData[i] = k_ipad[i];
        }
        for (int i = 0; i < data.length; i++) {
            // The offset uses actualKey.length, which is 64, the same as k_ipad.length, so the
            // data starts right after the padded key.
            appendData[actualKey.length + i] = data[i];
        }
        byte[] ar = md5Digest(appendData);
        byte[] k_opad = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_opad[i] = (byte) (actualKey[i] ^ opad[i]);
        }
        appendData = new byte[k_opad.length + ar.length];
        for (int i = 0; i < k_opad.length; i++) {
            appendData[i] = k_opad[i];
        }
        for (int i = 0; i < ar.length; i++) {
            appendData[actualKey.length + i] = ar[i];
        }
        return md5Digest(appendData);
    }

    /**
     * Any exception, including an unsupported encoding, leaves the result as an empty string.
     */
    public static String hmacMd5Hex(String key, String data) {
        String result = "";
        try {
            byte[] resultBytes = hmacMd5(key.getBytes("UTF-8"), data.getBytes("UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < resultBytes.length; i++) {
                // Each byte becomes exactly two hex digits: 0x0a prints as "a" and is padded to
                // "0a", so 16 bytes give 32 characters.
                if (Integer.toHexString(0xFF & resultBytes[i]).length() == 1) {
                    stringBuilder.append("0").append(Integer.toHexString(0xFF & resultBytes[i]));
                } else {
                    stringBuilder.append(Integer.toHexString(0xFF & resultBytes[i]));
                }
                result = stringBuilder.toString().toLowerCase();
            }
        } catch (Exception e) {

        }
        return result;
    }
}
