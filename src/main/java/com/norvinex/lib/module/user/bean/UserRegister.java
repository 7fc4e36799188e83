/*
 * Registration response carrying its result as one string in obj.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserRegister extends BaseResponse {

    public String obj;
}
