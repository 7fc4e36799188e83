// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which Maven Central does not serve
// with these members. No Alipay client or account is reachable here, so every payment comes back
// as the SDK reports a payment the user left unpaid: resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status for a payment the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";
    private static final String MEMO_CANCELLED = "操作已经取消。";

    /** The status every payment answers; only a test may set it to "9000" (paid). */
    public static String resultStatus = STATUS_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays an order string; the answer map holds resultStatus, memo and result, as the SDK's does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", STATUS_CANCELLED.equals(resultStatus) ? MEMO_CANCELLED : "");
        result.put("result", "");
        return result;
    }

    /** Older form: the answer is one string "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={" + (STATUS_CANCELLED.equals(resultStatus) ? MEMO_CANCELLED : "") + "};result={}";
    }

    /** Whether an Alipay account is signed in on this device: none is. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
