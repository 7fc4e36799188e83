package com.norvinex.lib.module.wechat.bean;

/** Answer of the Alipay sign request; result_code is "0" on success (rewritten from "SUCCESS"). */
public class AliPay {
    public String result_code;
    public String result_msg;
    public AliPayContent content;
}
