/*
 * Paged user coupon list response: obj carries paging counters and a list of coupons. Dates and
 * codes are strings, while used_time is a long and offlineType an int.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class UserCouponListBean extends BaseResponse {


    public  UserCouponListInfo obj;



    public static class UserCouponListInfo{

        public int pageSize;
        public int pageNo;
        public int totalNum;
        public int pages;

        public List<UserCouponList>list;
    }

    public static class UserCouponList{


        public String  couponId;


        public String  couponCode;
        public String  couponType;
        public String  couponTypeName;
        public String  couponFee;

        public String  dateType;  // 时间类型：1绝对时间、2相对时间
        public String  title;
        public String  description;
        public String  beginDate;
        public String  endDate;
        public String  fixed_begin_term;
        public String  expire_time;
        public String  fixed_term;

        /**
         * Stored as a string, so test with "1".equals(isValid) rather than a numeric comparison.
         */
        public String  isValid; // 1 已使用  0未使用
        /**
         * Primitive long, so it holds 0 if never assigned rather than null.
         */
        public long    used_time;

        public int offlineType; // 1 线上 2线下 3线上线下

    }


}
