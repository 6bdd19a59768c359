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
  public static String formatPrice(long millis) {
    return new DecimalFormat("#0.##").format(millis / 100f);
  }
}
