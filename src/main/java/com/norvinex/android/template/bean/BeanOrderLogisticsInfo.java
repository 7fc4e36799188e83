package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of a package's logistics: the carrier, the tracking number and the tracking steps, latest first. */
public class BeanOrderLogisticsInfo extends BaseResponse {

    /** One tracking step: where the package was and when. */
    public static class LogisticsInfo {
        public String remark;
        public String trackTime;
    }

    public static class Data {
        public String company;
        public String trackNo;
        public List<LogisticsInfo> dataList;
    }

    public Data data;
}
