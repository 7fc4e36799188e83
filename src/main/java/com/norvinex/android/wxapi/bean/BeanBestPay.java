package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a BestPay (YZF) pay-sign call: data.content is the order string for the BestPay SDK. */
public class BeanBestPay extends BaseResponse {

    public static class Data {
        public String content;
    }

    public Data data;
}
