/*
 * Keeps one process-wide instance bound to the latest context, with four package-private merchant
 * identifier fields that classes in the same package can read.
 */
package com.norvinex.android.wxapi.sdk;

import android.content.Context;

public class MerchantKeys {
    private static final int DEFAULT_TIMEOUT = 300;
    private static MerchantKeys instance;
    private Context context;

    /**
     * Each call replaces the stored context.
     */
    public static synchronized MerchantKeys getInstance(Context context) {
        if (instance == null) {
            instance = new MerchantKeys();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

// 商户ID
    String merchantId = "YOUR_MERCHANT_ID";
    String accountId = "YOUR_ACCOUNT_ID";
    String apiKey = "YOUR_API_KEY";
    String secretKey = "YOUR_SECRET_KEY";

    public void submitOrder(String orderNo, String uin) {
        // 未实现
    }
}
