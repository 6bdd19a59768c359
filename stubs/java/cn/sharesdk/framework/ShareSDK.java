// Stand-in for the ShareSDK social-sharing SDK, which no registry serves: the one member the app
// calls. Nothing in the app shares, so it does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
