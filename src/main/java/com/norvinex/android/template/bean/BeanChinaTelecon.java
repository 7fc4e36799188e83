package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

/** EventBus result of the China Telecom one-tap sign-in: code says success, failure or custom handling; obj holds the SDK's answer. */
public class BeanChinaTelecon extends BaseResponse {
    public AuthResultModel obj;

    public BeanChinaTelecon(int code, AuthResultModel obj) {
        this.code = code;
        this.obj = obj;
    }
}
