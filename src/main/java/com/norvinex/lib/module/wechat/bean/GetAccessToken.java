package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the WeChat login: obj is the session id. */
public class GetAccessToken extends BaseResponse {
    public String obj;
}
