/*
 * Response to sharing a product; data.result carries the boolean outcome.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanShareProduct extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
