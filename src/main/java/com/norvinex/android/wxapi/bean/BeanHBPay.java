package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.wxapi.bean.inner.HBPayContent;

/** Response of a Huabei pay-sign call: data.content holds the pay page URL and its session id. */
public class BeanHBPay extends BaseResponse {

    public static class Data {
        public HBPayContent content;
    }

    public Data data;
}
