/*
 * Response to an id update; data.result carries the boolean outcome.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUpdateId extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
