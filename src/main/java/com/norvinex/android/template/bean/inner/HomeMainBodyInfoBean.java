/*
 * Holder for one activity entry: id, name, category id and title, plus banner, logo and link
 * strings. toString prints the id, name, banner image and link for logging.
 */
package com.norvinex.android.template.bean.inner;

public class HomeMainBodyInfoBean {
    public String activityId;
    public String activityName;
    public String cid;
    public String bannerImg; //图片地址
    public String actLink; //点击以后活动地址
    public String logoImg; //活动小图icon
    public String categName; //活动title

    @Override
    public String toString() {
        return "HomeMainBodyInfoBean{" +
                "activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", actLink='" + actLink + '\'' +
                '}';
    }
}
