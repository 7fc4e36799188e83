package com.norvinex.android.wxapi.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bestpay.app.PaymentTask;
import com.norvinex.android.R;
import com.norvinex.android.wxapi.pay.PayManager;

/** Starts a BestPay (YZF) payment; the outcome comes back to the activity's onActivityResult (request code 1000). */
public class BestPayHelper {
    private static BestPayHelper instance;
    private Context context;

    public static synchronized BestPayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BestPayHelper();
        }
        instance.context = context;
        return instance;
    }

    /** The context must be an Activity, which receives the result. */
    public void pay(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            PayManager.getInstance(context).notifyFailure(PayManager.TYPE_ERROR, 0, context.getString(R.string.error_sign_is_null));
            return;
        }
        new PaymentTask((Activity) context).pay(orderInfo, "");
    }
}
