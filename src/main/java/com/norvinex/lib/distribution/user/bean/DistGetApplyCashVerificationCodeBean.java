/*
 * Response to a request for a cash-out verification code, where obj.cashVerify carries the boolean
 * result the server reports.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 获取提现验证码的返回
 */
public class DistGetApplyCashVerificationCodeBean extends BaseResponse {

    /**
     * cashVerify : true
     */
    public DistApplyCashVerificationCodeInfo obj;

    public static class DistApplyCashVerificationCodeInfo {
        public boolean cashVerify;
    }
}
