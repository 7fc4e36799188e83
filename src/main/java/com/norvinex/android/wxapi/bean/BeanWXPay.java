package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.wxapi.bean.inner.WXPayContent;

/** Response of a WeChat pay-sign call: data.content holds the fields of the WeChat pay request. */
public class BeanWXPay extends BaseResponse {

    public static class Data {
        public WXPayContent content;
    }

    public Data data;
}
