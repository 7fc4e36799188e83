/*
 * Launches the YiJi payment plugin for an order from the Activity held by a lazily created shared
 * instance. Each getInstance call rebinds that Activity.
 */
package com.norvinex.android.module.alipay;

import android.app.Activity;
import android.content.Context;

import com.yiji.micropay.sdk.YiJiPayPlugin;

public class YijiPayHandle {

    private static YijiPayHandle mUnionPayHandle;
    private Context mContext;

    public static synchronized YijiPayHandle getInstance(Context context) {
        if (mUnionPayHandle == null) {
            mUnionPayHandle = new YijiPayHandle();
        }
        mUnionPayHandle.setContext(context);
        return mUnionPayHandle;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    // 易极付商户ID
    String partId_test = "YOUR_YIJI_PARTNER_ID_TEST";
    String partId_publish = "YOUR_YIJI_PARTNER_ID";
    // 易极付签名密钥
    String securityId_test = "YOUR_YIJI_SECURITY_KEY_TEST";
    String securityId_publish = "YOUR_YIJI_SECURITY_KEY";



    /**
     *yiji pay
     */
    private static final int REQUEST_CODE_PAY = 300;
    /**
     * Passes REQUEST_CODE_PAY (300) as the plugin's request code, along with the publish partner
     * ID and security key. orderNo and uin go through unchanged, and the stored Context must be an
     * Activity.
     */
    public void yjiPay(String orderNo, String uin){

        {
            //开始支付
            YiJiPayPlugin.startPay((Activity)mContext, REQUEST_CODE_PAY,
                    partId_publish, partId_publish, orderNo,
                    securityId_publish, uin);
        }

    }

}
