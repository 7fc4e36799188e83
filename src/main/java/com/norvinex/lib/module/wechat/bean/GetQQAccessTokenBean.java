package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the QQ login for an account with no phone bound yet: binding state and session id. */
public class GetQQAccessTokenBean extends BaseResponse {
    public BindInfo obj;

    public static class BindInfo {
        public boolean isBind;
        public String sid;
    }
}
