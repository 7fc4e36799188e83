// Stand-in for the UnionPay control (com.unionpay.UPPayAssistEx), which Maven Central does not
// serve. Like the real control it opens UnionPay's pay screen (the stand-in
// com.unionpay.uppay.PayActivity) for a result under REQUEST_CODE; that screen takes no payment and
// answers the extra "pay_result" = "cancel" through onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code the UnionPay control answers under. */
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return startPayByJAR(activity, PayActivity.class, spId, sysProvider, orderInfo, mode);
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity).putExtra("tn", orderInfo).putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
