/*
 * Response type whose payload carries one hasPwd value as a string, not a boolean.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserVerifyHasPayPw extends BaseResponse {
    public Data data;

    public static class Data {
        public String hasPwd;
    }
}
