/*
 * Payment password set response; obj wraps an int success code rather than a boolean.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserSetPayPwBean extends BaseResponse {

        public UserSetPayPwInfo obj;

    public static class UserSetPayPwInfo{

        public int success;

    }
    }
