package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the home activity list: one page of activity blocks, each with its items. */
public class BeanActivityList extends BaseResponse {

    /** One activity block: its title, its layout style (5 is the product grid) and its items. */
    public static class ActivityList {
        public String title;
        public int pageStyleId;
        public List<ActivityListItem> list;
    }

    /** One item of a block: its banner, name and the link it opens. */
    public static class ActivityListItem {
        public String activityId;
        public String activityName;
        public String bannerImg;
        public String actLink;
    }

    public static class Data {
        public int startNum;
        public List<ActivityList> list;
    }

    public Data data;
}
