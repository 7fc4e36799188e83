/*
 * Response whose data nests one boolean result, unlike the bare boolean in
 * BeanUserPrepayCardBinding.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserPrepayCardBindingVCode extends BaseResponse {
    public static class Data {
        public boolean result;
    }
    public Data data;
}
