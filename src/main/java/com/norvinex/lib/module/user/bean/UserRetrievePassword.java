/*
 * Password reset response; obj is text, so check it with "true".equals(obj).
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserRetrievePassword extends BaseResponse {

    public String obj ;  //操作结果 true成功 false失败
}
