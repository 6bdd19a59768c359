// Stand-in for Bugly's crash reporting (see com.tencent.bugly.Bugly): caught exceptions are
// written to the log instead of being sent to the cloud.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    /**
     * Ignored here; Bugly marks this device's reports as coming from a development device.
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e("CrashReport", "caught", throwable);
    }
}
