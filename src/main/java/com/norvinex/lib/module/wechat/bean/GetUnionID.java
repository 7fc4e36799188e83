package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the WeChat union-id request. */
public class GetUnionID extends BaseResponse {
}
