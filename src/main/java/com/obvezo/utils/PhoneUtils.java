/*
 * Checks phone strings against a single mobile-number pattern.
 */
package com.obvezo.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland China mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        // A null phone returns false instead of reaching the matcher.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
