package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of an image upload: data.imgUrl is where the uploaded image now lives. */
public class BeanImageUpload extends BaseResponse {

    public static class Data {
        public String imgUrl;
    }

    public Data data;
}
