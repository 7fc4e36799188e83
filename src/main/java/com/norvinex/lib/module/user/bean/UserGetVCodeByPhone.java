/*
 * Phone verification code response: obj reports send status, password presence and an int binding
 * status.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserGetVCodeByPhone extends BaseResponse {


    public UserGetVCodeByPhoneInfo obj;


    public class UserGetVCodeByPhoneInfo{

        public boolean hasSend;
        public boolean hasPwd;
        public int bandStatus;

    }
}
