package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of DistMainService.getHomeAd: the home ad image and its show window (yyyy-MM-dd HH:mm:ss). */
public class DistBeanHomeAd extends BaseResponse {

    public static class Data {
        public String advertImg;
        public String startTime;
        public String endTime;
    }

    public Data data;
}
