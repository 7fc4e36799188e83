package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.wxapi.bean.inner.UnionPayContent;

/** Response of a UnionPay pay-sign call: data.content.tn is the UnionPay trade number. */
public class BeanUnionPay extends BaseResponse {

    public static class Data {
        public UnionPayContent content;
    }

    public Data data;
}
