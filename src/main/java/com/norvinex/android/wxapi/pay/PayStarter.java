/*
 * Starts one payment for a web page. It checks the pay type, subscribes PayManager to events,
 * shows the Activity's loading state, installs a callback and dispatches the pay number. The
 * dispatch listener sends the order request to AfuPayApi when businessType is AFU and to
 * OrderPayApi otherwise, and the server's answer returns through EventBus to PayManager. The
 * callback unregisters, hides loading and posts a WebResultBean carrying cbFunname, so the page
 * learns of success, cancel or error. The context must be an ApActivity, since it is cast for the
 * loading calls.
 */
package com.norvinex.android.wxapi.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.api.AfuPayApi;
import com.dranerel.lib.net.client.api.OrderPayApi;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.WebResultBean;

import de.greenrobot.event.EventBus;

public class PayStarter {

    /**
     * Compared with equals on this constant, so a null businessType takes the OrderPayApi path.
     */
    public static final String BUSINESS_TYPE_AFU = "AFU";

    private static PayStarter instance;

    private PayStarter() {
    }

    public static synchronized PayStarter getInstance() {
        if (instance == null) {
            instance = new PayStarter();
        }
        return instance;
    }

    public void startPayment(final Context context, final String payNo, final String payType, final String businessType, final String cbFunname) {
        // Returns before registering or showing loading, so a rejected type leaves no subscription
        // or spinner behind.
        if (TextUtils.isEmpty(payType) || payType.equals(PayManager.DEFAULT_PAY_WAY)) {
            ToastHelper.showToast(context, context.getString(R.string.order_pay_type_null));
            return;
        }
        // Registering and setting the pay way must come before dispatchPay. The pay way selects
        // the listener method, and the response event is delivered only while registered.
        PayManager.getInstance(context).register();
        PayManager.getInstance(context).setPayWay(payType);
        ((ApActivity) context).showLoading();

        // Replaces any earlier callback on the shared PayManager.
        PayManager.getInstance(context).setCallback(new PayManager.PayCallback() {
            @Override
            public void onSuccess() {
                PayManager.getInstance(context).unregister();
                ((ApActivity) context).hideLoading();
                EventBus.getDefault().post(new WebResultBean(cbFunname, PayManager.STATUS_SUCCESS));
                Logger.debug("---------------------->>>>pay onSuccess");
            }

            @Override
            public void onFailure(int type, int code, String msg) {
                PayManager.getInstance(context).unregister();
                ((ApActivity) context).hideLoading();
                // Example: Alipay's TYPE_THIRD_PARTY with code 8000 is not 6001, so "error" is
                // posted; TYPE_CANCEL with -2 posts cancel.
                if (PayManager.TYPE_CANCEL == type) {
                    EventBus.getDefault().post(new WebResultBean(cbFunname, (-2 == code) ? PayManager.STATUS_CANCEL : "error"));
                } else { //  支付结果回调
                    EventBus.getDefault().post(new WebResultBean(cbFunname, (6001 == code) ? PayManager.STATUS_CANCEL : "error"));
                }
                Logger.debug("---------------------->>>>pay onFailure");
            }
        });
        Logger.info("payType:" + payType);
        PayManager.getInstance(context).dispatchPay(payNo, new PayManager.PayChannelListener() {
            @Override
            public void payWeChat(String payNo) {
                // The AFU path passes a lower-case platform string and no businessType. The order
                // path passes PLATFORM_ANDROID, and only WeChat and Alipay also get businessType.
                if (BUSINESS_TYPE_AFU.equals(businessType)) {
                    AfuPayApi.getInstance().requestWeChatPay(payNo, payType, "android");
                } else {
                    OrderPayApi.getInstance().requestWeChatPay(payNo, payType, PayManager.PLATFORM_ANDROID, businessType);
                }
            }

            @Override
            public void payAlipay(String payNo) {
                if (BUSINESS_TYPE_AFU.equals(businessType)) {
                    AfuPayApi.getInstance().requestAlipay(payNo, payType, "android");
                } else {
                    OrderPayApi.getInstance().requestAlipay(payNo, payType, PayManager.PLATFORM_ANDROID, businessType);
                }
            }

            @Override
            public void payYzf(String payNo) {
                if (BUSINESS_TYPE_AFU.equals(businessType)) {
                    AfuPayApi.getInstance().requestYzfPay(payNo, payType, "android");
                } else {
                    OrderPayApi.getInstance().requestYzfPay(payNo, payType, PayManager.PLATFORM_ANDROID);
                }
            }

            @Override
            public void payUnion(String payNo) {
                if (BUSINESS_TYPE_AFU.equals(businessType)) {
                    AfuPayApi.getInstance().requestUnionPay(payNo, payType, "android");
                } else {
                    OrderPayApi.getInstance().requestUnionPay(payNo, payType, PayManager.PLATFORM_ANDROID);
                }
            }

            @Override
            public void payHbpay(String payNo) {
                // HB and CCB requests go to AfuPayApi whatever businessType is.
                AfuPayApi.getInstance().requestHbPay(payNo, payType, "android");
            }

            @Override
            public void payCcb(String payNo) {
                Logger.debug("mess", "龙支付.........");
                AfuPayApi.getInstance().requestCcbPay(payNo, payType, "android");
            }
        });
    }
}
