package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the cart count call: how many items the cart holds, for the cart tab's badge. */
public class BeanCartCount extends BaseResponse {

    public static class Data {
        public int count;
    }

    public Data data;
}
