// Stand-in for the TalkingData analytics SDK, which no registry serves: the members the app calls,
// recording nothing and sending nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {
    /**
     * Read by nothing here; TalkingData switches its log output with it.
     */
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
