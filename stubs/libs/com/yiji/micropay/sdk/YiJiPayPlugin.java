// Stand-in for the YiJi micropay plugin (com.yiji.micropay.sdk.YiJiPayPlugin), which Maven Central
// does not serve. The real plugin answers through onActivityResult with 200 (paid), 300 (cancelled)
// or 400 (failed); no YiJi service is reachable here, so it answers 300 at once.
package com.yiji.micropay.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class YiJiPayPlugin {
    public static final int RESULT_PAID = 200;
    public static final int RESULT_CANCELLED = 300;
    public static final int RESULT_FAILED = 400;

    public static void startPay(Activity activity, int requestCode, String partnerId, String sellerId,
                                String orderNo, String securityKey, String userId) {
        try {
            PendingIntent result = activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT);
            result.send(activity, RESULT_CANCELLED, null);
        } catch (PendingIntent.CanceledException | RuntimeException ignored) {
            // the caller then simply gets no answer, as when the plugin cannot start
        }
    }
}
