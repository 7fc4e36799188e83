package com.norvinex.lib.module.wechat.bean;

import com.norvinex.android.wxapi.bean.inner.WXPayContent;

/** Answer of the WeChat pay order request; result_code is "0" on success (rewritten from "SUCCESS"). */
public class WechatPay {
    public String result_code;
    public String result_msg;
    public WXPayContent content;
}
