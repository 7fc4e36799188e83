// Stand-in for the YiJi micropay plugin (com.yiji.micropay.sdk.YiJiPayPlugin), which Maven Central
// does not serve. Like the real plugin it opens its pay screen (the stand-in
// com.yiji.micropay.activity.PayActivity) for a result under the caller's request code, answering
// 200 (paid), 300 (cancelled) or 400 (failed); no YiJi service is reachable here, so it answers 300.
package com.yiji.micropay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.yiji.micropay.activity.PayActivity;

public class YiJiPayPlugin {
    public static final int RESULT_PAID = 200;
    public static final int RESULT_CANCELLED = 300;
    public static final int RESULT_FAILED = 400;

    public static void startPay(Activity activity, int requestCode, String partnerId, String sellerId,
                                String orderNo, String securityKey, String userId) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("orderNo", orderNo), requestCode);
    }
}
