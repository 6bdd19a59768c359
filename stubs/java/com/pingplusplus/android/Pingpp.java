// Stand-in for the Ping++ payment SDK, which no registry serves. It takes no money: every payment
// comes back to the fragment as not paid ("fail"), unless a test has called setPayResult first.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Pingpp {
    public static boolean DEBUG;
    public static final int REQUEST_CODE_PAYMENT = 241;
    private static String payResult = "fail";

    /**
     * For tests only: the pay_result the next payments report.
     */
    public static void setPayResult(String result) {
        payResult = result;
    }

    /**
     * Reports the payment's result to the fragment's onActivityResult, as the SDK's payment screen
     * does when it closes.
     */
    public static void createPayment(final Fragment fragment, String charge) {
        // The charge string is never read here, where Ping++ hands it to its own payment screen;
        // no screen opens, and the result comes through a posted call.
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "success".equals(payResult) ? "" : "未支付");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            }
        });
    }
}
