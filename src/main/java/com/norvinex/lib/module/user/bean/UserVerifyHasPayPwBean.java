/*
 * Payment password existence check; obj wraps one hasPwd flag, false unless set.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserVerifyHasPayPwBean extends BaseResponse {

       public UserVerifyHasPayPwInfo obj;

    public static class UserVerifyHasPayPwInfo{

        public boolean hasPwd;

    }
    }
