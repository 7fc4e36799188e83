package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of DistMainService.getHomeQueryActList: the operating activities of the home page. */
public class DistBeanHomeQueryAct extends BaseResponse {

    /** One activity: its name and the page it links to. */
    public static class HomeQueryActInfo {
        public String actLink;
        public String activityName;
    }
}
