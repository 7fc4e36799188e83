/*
 * Copies the resultStatus, result and memo entries of Alipay's payV2 answer map into fields read
 * by the getters.
 */
package com.norvinex.android.wxapi.sdk;

import java.util.Map;

/** Alipay's payV2 answer: resultStatus, result and memo read from the answer map. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map, or with missing keys, the fields stay null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
