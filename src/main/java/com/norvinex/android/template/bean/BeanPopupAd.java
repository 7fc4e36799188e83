package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the pop-up ad of a location: the ad's id, image and link (none when no ad runs). */
public class BeanPopupAd extends BaseResponse {

    public static class Data {
        public String id;
        public String img;
        public String url;
    }

    public Data data;
}
