package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user API's is-brand-followed call: data.result is true when the user follows the brand. */
public class BeanIsCollectBrand extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
