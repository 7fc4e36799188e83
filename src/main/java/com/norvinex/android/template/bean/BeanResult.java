/*
 * Generic response whose data carries one boolean result, false by default.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanResult extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
