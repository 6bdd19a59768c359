// Stand-in for the Bugly crash-report and upgrade SDK. The served one (crashreport_upgrade 1.3.5)
// cannot load under Robolectric: its classes fail the JVM's bytecode verification once
// instrumented. Its cloud cannot be had either. This keeps the members the app calls; see Beta.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * Starts nothing here, where Bugly starts its crash reporting and upgrade checks.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
