/*
 * Opens the UnionPay payment screen for a trade number returned by the server, using one shared
 * instance that keeps the latest context.
 */
package com.norvinex.android.wxapi.sdk;

import android.app.Activity;
import android.content.Context;

import com.unionpay.UPPayAssistEx;

public class UnionPayHelper {
    private static UnionPayHelper instance;
    private Context context;

    public static synchronized UnionPayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnionPayHelper();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * @param tn   UnionPay assigned TradeNo.
     * @param mode UnionPay environment mode.
     */
    public void startPay(String tn, String mode) {
        // The context must be an Activity. PayManager's handlers pass a trimmed tn and
        // UNION_MODE_NORMAL.
        UPPayAssistEx.startPay((Activity) context, null, null, tn, mode);
    }
}
