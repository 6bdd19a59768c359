package com.evsanix;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

  public static String formatMillis(long millis, String pattern) {
    return formatDate(new Date(millis), pattern);
  }

  /**
   * A new formatter per call, so no instance is shared across threads. Locale.CHINA keeps month
   * and day names independent of the device locale.
   */
  public static String formatDate(Date date, String pattern) {
    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
  }

  /**
   * Divides by 100 and drops trailing zeros: 1234 gives "12.34", 1500 gives "15", 5 gives "0.05".
   */
  public static String formatPrice(long cents) {
    return new DecimalFormat("#0.##").format(cents / 100f);
  }

  /**
   * An amount in cents as yuan with the given pattern: 1234 with "#0.00" gives "12.34".
   */
  public static String formatPrice(long cents, String pattern) {
    return new DecimalFormat(pattern).format(cents / 100d);
  }

  /**
   * A number as it is, with the given pattern: 1.5 with "#0.##" gives "1.5".
   */
  public static String format(double value, String pattern) {
    return new DecimalFormat(pattern).format(value);
  }

  public static String formatTime(long millis) {
    return formatMillis(millis, "yyyy-MM-dd HH:mm");
  }

  /**
   * A duration as hours, minutes and seconds, the hours not wrapping at a day: 3725000 ms gives
   * "01:02:05".
   */
  public static String formatDuration(long millis) {
    long seconds = millis / 1000;
    return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
  }

  /**
   * A mobile number in groups of 3, 4 and 4: "13800138000" with ' ' gives "138 0013 8000".
   */
  public static String formatPhone(String phone, char separator) {
    if (phone == null || phone.length() != 11) {
      return phone;
    }
    return phone.substring(0, 3) + separator + phone.substring(3, 7) + separator + phone.substring(7);
  }
}
