package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the UnionPay order request: obj.tn is the trade number for the UnionPay plug-in. */
public class UnionPay extends BaseResponse {
    public UnionPayInfo obj;

    public static class UnionPayInfo {
        public String tn;
    }
}
