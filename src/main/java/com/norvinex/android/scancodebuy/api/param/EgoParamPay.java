/*
 * Payment parameters holding a pay channel and client type, both nullable Numbers.
 */
package com.norvinex.android.scancodebuy.api.param;

public class EgoParamPay {

    ///类型：2:支付宝,3:银联WAP,4:银联app,6:余额支付,12:微信支付
    public Number payChannel;

    ///支付客户端
    public Number clientType;

    public EgoParamPay() {
    }
}
