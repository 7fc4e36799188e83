package com.norvinex.lib.module.user.bean;

/**
 * Not a BaseResponse: there is no obj wrapper, only the isQuick flag, which is false by default.
 */
public class UserIsQuickBean {

    // true, 快速注册、没有绑定手机号   false 已经注册+绑定手机号


    public boolean isQuick;

}
