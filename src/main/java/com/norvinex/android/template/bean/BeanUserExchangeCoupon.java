/*
 * Response to exchanging a coupon; data holds a result flag and a text string.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserExchangeCoupon extends BaseResponse {

    public static class Data {
        public String text;
        public boolean result;
    }

    public Data data;
}
