/*
 * Payment password verification response; obj pairs a boolean result with an int counter.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserVerifyPayPwBean extends BaseResponse {

        public UserVerifyPayPwInfo obj;
     public static class UserVerifyPayPwInfo{

        public boolean isValid; // 密码是否正确
        public int verifyNum;  // 密码错误次数
    }
}
