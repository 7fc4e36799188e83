/*
 * Starts a UnionPay payment through the UPPay SDK from the Activity that getInstance last bound to
 * the shared instance.
 */
package com.norvinex.android.module.alipay;

import android.app.Activity;
import android.content.Context;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 描述：银联支付
 */
public class UnionPayHandle {

    private static UnionPayHandle mUnionPayHandle;
    private Context mContext;

    public static synchronized UnionPayHandle getInstance(Context context) {
        if (mUnionPayHandle == null) {
            mUnionPayHandle = new UnionPayHandle();
        }
        mUnionPayHandle.setContext(context);
        return mUnionPayHandle;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     *
     * @param tn 交易流水号
     * @param mode 支付模式
     */
    public void unionPay(String tn,String mode) {
        // The stored Context must be an Activity. tn and mode pass through unchanged, and the two
        // null arguments are left to the SDK.
        UPPayAssistEx.startPayByJAR((Activity) mContext, PayActivity.class, null, null, tn, mode);
    }
}
