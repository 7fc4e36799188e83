package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of DistMainService.getHomeQueryActList: the operating activities of the home page. */
public class DistBeanHomeQueryAct extends BaseResponse {

    /** One activity: its name and the page it links to. */
    public static class HomeQueryActInfo {
        public String actLink;
        public String activityName;
    }

    public List<HomeQueryActInfo> data;
}
