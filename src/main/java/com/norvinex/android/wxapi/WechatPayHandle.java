package com.norvinex.android.wxapi;

import android.content.Context;

import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.norvinex.android.R;
import com.norvinex.android.wxapi.bean.inner.WXPayContent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Sends the server-signed WeChat pay request of the older pay flow; a failed start is shown as a toast. */
public class WechatPayHandle {
    private static WechatPayHandle instance;
    private Context context;
    private WXPayContent payContent;

    public static synchronized WechatPayHandle getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayHandle();
        }
        instance.context = context;
        return instance;
    }

    public void setWechatPayContext(WXPayContent content) {
        this.payContent = content;
    }

    public void weixinPay() {
        if (!send(context, payContent)) {
            ToastHelper.showToast(context, context.getString(R.string.wxpay_error));
        }
    }

    /** Builds the PayReq from the signed fields and hands it to WeChat; false when WeChat is missing or refuses it. */
    static boolean send(Context context, WXPayContent content) {
        if (content == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, content.appid, false);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(content.appid);
        PayReq req = new PayReq();
        req.appId = content.appid;
        req.partnerId = content.partnerid;
        req.prepayId = content.prepayid;
        req.packageValue = content.packageValue;
        req.nonceStr = content.noncestr;
        req.timeStamp = content.timestamp;
        req.sign = content.sign;
        return api.sendReq(req);
    }
}
