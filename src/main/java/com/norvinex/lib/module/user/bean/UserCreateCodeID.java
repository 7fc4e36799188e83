/*
 * Response whose obj is a single generated code id string.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserCreateCodeID  extends BaseResponse{

    public String obj;   //codeid


}
