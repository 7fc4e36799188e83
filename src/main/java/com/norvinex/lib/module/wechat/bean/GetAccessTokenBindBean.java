package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the WeChat login with the binding state: whether a phone is bound, and the session id. */
public class GetAccessTokenBindBean extends BaseResponse {
    public BindInfo obj;

    public static class BindInfo {
        public boolean isBind;
        public String sid;
    }
}
