package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a brand's info: logo, Chinese and English names, and the brand's H5 page. */
public class BeanBrandInfo extends BaseResponse {

    public static class Data {
        public String brandid;
        public String brandLogo;
        public String brandNameCh;
        public String brandNameEn;
        public String h5Url;
    }

    public Data data;
}
