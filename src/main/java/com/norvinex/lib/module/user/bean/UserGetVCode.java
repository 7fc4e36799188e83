/*
 * Verification code response carrying one string in obj.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserGetVCode extends BaseResponse {

    public String obj;  // 验证码的base64编码
}
