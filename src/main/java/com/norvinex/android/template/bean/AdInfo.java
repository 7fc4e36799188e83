package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the ad-slot call: the ad image, its link, and how often it may pop up. */
public class AdInfo extends BaseResponse {

    public static class Data {
        private String imageUrl;
        private String hrefUrl;
        private int frequency;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getHrefUrl() {
            return hrefUrl;
        }

        public int getFrequency() {
            return frequency;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
