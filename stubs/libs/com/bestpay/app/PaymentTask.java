// Stand-in for the BestPay (YZF) SDK's PaymentTask (com.bestpay.app), which Maven Central does not
// serve. The real task opens BestPay's pay screen and answers through onActivityResult under
// request code 1000: RESULT_OK paid, RESULT_CANCELED cancelled, 1 failed. It opens the stand-in
// screen PayActivity, which takes no payment and answers RESULT_CANCELED.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_FAILED = 1;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo, String license) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("orderInfo", orderInfo), REQUEST_CODE);
    }
}
