// Stand-in for the UnionPay control (com.unionpay.UPPayAssistEx), which Maven Central does not
// serve. The real control starts UnionPay's pay screen and answers through onActivityResult with
// the extra "pay_result"; no UnionPay service is reachable here, so the answer is "cancel" at once.
package com.unionpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class UPPayAssistEx {
    /** Request code the UnionPay control answers under. */
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return answerCancelled(activity);
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        return answerCancelled(activity);
    }

    private static int answerCancelled(Activity activity) {
        Intent data = new Intent().putExtra("pay_result", "cancel");
        try {
            PendingIntent result = activity.createPendingResult(REQUEST_CODE, data, PendingIntent.FLAG_ONE_SHOT);
            result.send(activity, Activity.RESULT_OK, null);
        } catch (PendingIntent.CanceledException | RuntimeException e) {
            return PLUGIN_NOT_FOUND;
        }
        return PLUGIN_VALID;
    }
}
