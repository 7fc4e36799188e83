/*
 * Response type for one card record. Data keeps every value as a string, including scores and
 * dates such as regDate and endDate, so any arithmetic or date handling needs parsing first.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserVIPCardInfo extends BaseResponse{
    public Data data;

    public static class Data {
        public String cardType;
        public String cardNo;
        public String effectiveScore;
        public String endDate;
        public String headImgUrl;
        public String lastConsumeDate;
        public String lastConsumeScore;
        public String name;
        public String procStatus;
        public String regDate;
        public String status;
    }
}
