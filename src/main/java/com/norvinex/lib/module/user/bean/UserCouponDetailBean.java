/*
 * Coupon detail response: obj nests one CouponDetailInfo under coupon, so readers go through
 * obj.coupon. Every value is a string, fee, dates and status included.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserCouponDetailBean extends BaseResponse {

    public UserCouponDetailInfo obj;



    public static  class UserCouponDetailInfo{

        public CouponDetailInfo coupon;

    }

    /**
     * Shares most fields with UserCouponListBean.UserCouponList but is a separate type, lacking
     * isValid, used_time and offlineType and adding status and Couponfeenew.
     */
    public static class CouponDetailInfo{

        public String couponId;
        public String couponCode;
        public String couponType;   //优惠券类型：1积分、2等级
        public String couponTypeName;
        public String couponFee;
        public String dateType;   // 时间类型：1绝对时间、2相对时间
        public String title;
        public String description;
        public String beginDate;  //“2016-05-09 00:00:00”
        public String endDate;
        public String fixed_begin_term;  //当dateType=2时，为2016-05-08
        public String expire_time;    //当dateType=2时，为多少天
        public String fixed_term;
        public String status;

        public String Couponfeenew; //折扣券折扣百分比例如9.5折
    }


}
