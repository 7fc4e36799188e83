package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of an Alipay pay-sign call: data.content is the signed order string for PayTask. */
public class BeanAliPay extends BaseResponse {

    public static class Data {
        public String content;
    }

    public Data data;
}
