package com.norvinex.android.wxapi;

import android.content.Context;

import com.norvinex.android.R;
import com.norvinex.android.wxapi.bean.inner.WXPayContent;
import com.norvinex.android.wxapi.pay.PayManager;

/** Sends the server-signed WeChat pay request of the newer pay flow; failures go to PayManager's callback. */
public class WechatPayManager {
    private static WechatPayManager instance;
    private Context context;
    private WXPayContent payContent;

    public static synchronized WechatPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        instance.context = context;
        return instance;
    }

    public void setPayContent(WXPayContent content) {
        this.payContent = content;
    }

    /** WeChat answers the request later (through its pay-result screen); here only a failed start is reported. */
    public void pay() {
        if (!WechatPayHandle.send(context, payContent)) {
            PayManager.getInstance(context).notifyFailure(PayManager.TYPE_ERROR, 0, context.getString(R.string.wxpay_error));
        }
    }
}
