package com.norvinex.lib.module.wechat.bean;

/** Result of the WeChat sign-in screen: the auth code, or an error name such as "ERR_USER_CANCEL". */
public class WechatLogin {
    public String code;
}
