/*
 * Assembles a header map made of an optional TOKEN entry and a device entry that holds a
 * URL-encoded query string of client, OS API level, version name, device id and network type. The
 * device id is looked up first in memory, then in preferences, and is generated and stored only
 * when neither has it, so it stays stable across launches.
 */
package com.evsanix.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evsanix.App;
import com.evsanix.PrefKeys;
import com.obvezo.Preferences;
import com.obvezo.appbase.http.DeviceIdCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DeviceHeaders {

    /**
     * Holds the cached id; null means getDeviceId has not loaded or created it yet.
     */
    public static String deviceId;

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = App.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("TOKEN", token);
        }
        headers.put("device", buildDeviceInfo());
        return headers;
    }

    public static String buildDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        //客户端来源
        deviceInfo.put("client", "android");
        //操作系统版本
        deviceInfo.put("os_version", "" + Build.VERSION.SDK_INT);
        //客户端版本(versionName)
        deviceInfo.put("ver", "" + getVersionName());
        deviceInfo.put("device_id", getDeviceId());
        deviceInfo.put("network", getNetworkType());
        return toQueryString(deviceInfo);
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Synchronized so that two threads cannot each create and store a different id.
     */
    public static synchronized String getDeviceId(){
        if (deviceId == null) {
            deviceId = (String) Preferences.getObject(PrefKeys.deviceIdKey);
        }
        if (deviceId == null) {
            deviceId = new DeviceIdCreator(App.getContext()).create();
            Preferences.put(PrefKeys.deviceIdKey, deviceId);
        }
        return deviceId;
    }

    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            // For mobile data the subtype name is returned with its spaces removed, so "CDMA -
            // 1xRTT" becomes "CDMA-1xRTT". If there is no subtype name the result is GPRS. No
            // active network, or a network type other than mobile or Wi-Fi, gives UNKNOWN.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                String sub = info.getSubtypeName();
                return sub != null ? sub.replace(" ", "") : "GPRS";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
        }
        return "UNKNOWN";
    }

    /**
     * Null values are skipped, and keys follow the map's iteration order, which for the HashMap
     * built above is not fixed. With client=android and network=WIFI the result is
     * "client=android&network=WIFI", in either order.
     */
    public static String toQueryString(Map<String, Object> param) {
        try {
            StringBuilder deviceParams = new StringBuilder();
            for (String key : param.keySet()) {
                Object value = param.get(key);
                if (value != null) {
                    if (deviceParams.length() > 0) {
                        deviceParams.append("&");
                    }
                    deviceParams.append(URLEncoder.encode(key, "UTF-8"));
                    deviceParams.append("=");
                    deviceParams.append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
            }
            return deviceParams.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
