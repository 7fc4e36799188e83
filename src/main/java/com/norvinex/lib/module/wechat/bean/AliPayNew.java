package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the newer Alipay sign request: obj.content is the order to pay. */
public class AliPayNew extends BaseResponse {
    public AliPayNewInfo obj;

    public static class AliPayNewInfo {
        public AliPayContent content;
    }
}
