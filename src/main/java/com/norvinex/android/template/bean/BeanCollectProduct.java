package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of collecting a product: data.result is true when it was added to the favourites. */
public class BeanCollectProduct extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
