package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the QQ login for a bound account: obj is the session id. */
public class GetQQAccessTokenBindBean extends BaseResponse {
    public String obj;
}
