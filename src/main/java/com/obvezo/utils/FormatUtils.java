/*
 * Formats a date as a "yyyy-MM-dd HH:mm" string, and a byte count as a size in the largest unit
 * that fits, up to GB.
 */
package com.obvezo.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static String formatDate(Date date) {
        // A new SimpleDateFormat on each call, using 24-hour time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Bytes in B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Division stops at GB. Example: 5 × 1024³ × 1024 bytes gives "5120GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // "#0.##" drops trailing zeros, so 1024 gives "1KB" and 1000 gives "1000B".
        return new DecimalFormat("#0.##").format(value) + units[unit];
    }
}
