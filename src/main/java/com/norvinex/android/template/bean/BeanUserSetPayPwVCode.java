/*
 * Response type whose payload wraps one boolean result inside a nested Data object.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserSetPayPwVCode extends BaseResponse{
    public Data data;

    public static class Data {
        public boolean result;
    }
}
