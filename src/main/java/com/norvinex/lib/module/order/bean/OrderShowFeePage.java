/*
 * Fee page response. obj lists the total, postage, packing and coupon figures, the activity names
 * in acts, and an order type that decides whether coupon selection is offered.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class OrderShowFeePage extends BaseResponse {

    public OrderInfo obj;
    public String type;//  "type":"UP"//升舱
    public static class OrderInfo {

        public String totalfee;
        public String postfee;
        public String ppatfee;
        public String p_totalfee;
        public String couponFee;
        public String couponfeenew;
        public int couponNum;
        public String couponTotalFee;
        public String CouponTitle;
        public String CouponPrice;
        public String CouponRemark;
        public List<ActList> acts;
        /**
         * Compare it as a string, for example "132".equals(ordertype), which yields false when the
         * value is null.
         */
        public String ordertype;//132代表支持优惠券可用并弹出选择面板
        public String tips;//美商临界订单标识文案
    }

    public static class ActList {
        public String actName;
        public String channelName;

    }
}
