/*
 * Response to removing a collected product; data.result holds the outcome flag.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanRemoveCollectProduct extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
