package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of DistMainService.showPopupAd: the popup ad of one place (id, image and link). */
public class DistBeanPopupAd extends BaseResponse {

    public static class Data {
        public String id;
        public String img;
        public String url;
    }

    public Data data;
}
