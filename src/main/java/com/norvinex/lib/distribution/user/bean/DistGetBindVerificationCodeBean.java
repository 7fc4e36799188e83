/*
 * Response to a request for a card-binding verification code, where obj.bindVerify carries the
 * server's boolean result.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 获取绑定的匹配数据
 */
public class DistGetBindVerificationCodeBean extends BaseResponse {
    /**
     * bindVerify : true
     */
    public DistBindVerificationCodeInfo obj;

    public static class DistBindVerificationCodeInfo {
        public boolean bindVerify;
    }
}
