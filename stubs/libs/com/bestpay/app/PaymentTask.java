// Stand-in for the BestPay (YZF) SDK's PaymentTask (com.bestpay.app), which Maven Central does not
// serve. The real task opens BestPay's pay screen and answers through onActivityResult under
// request code 1000: RESULT_OK paid, RESULT_CANCELED cancelled, 1 failed. No BestPay service is
// reachable here, so it answers RESULT_CANCELED at once.
package com.bestpay.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class PaymentTask {
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_FAILED = 1;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo, String license) {
        try {
            PendingIntent result = activity.createPendingResult(REQUEST_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT);
            result.send(activity, Activity.RESULT_CANCELED, null);
        } catch (PendingIntent.CanceledException | RuntimeException ignored) {
            // no answer, as when BestPay cannot start
        }
    }
}
