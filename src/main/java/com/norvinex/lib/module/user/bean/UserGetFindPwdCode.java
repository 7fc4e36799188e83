/*
 * Password-recovery code response; obj is a single string result.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserGetFindPwdCode  extends BaseResponse {

    public String obj;
}
