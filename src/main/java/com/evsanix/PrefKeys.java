/*
 * Preference key names, each "ant_charge" joined by an underscore to its purpose, such as
 * "ant_charge_token".
 */
package com.evsanix;

public interface PrefKeys {
  public static final String tokenKey = String.format("%s_token", "ant_charge");
  public static final String userKey = String.format("%s_user", "ant_charge");
  public static final String userInfoKey = String.format("%s_user_info", "ant_charge");
  public static final String deviceIdKey = String.format("%s_device_id", "ant_charge");
}
