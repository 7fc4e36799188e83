/*
 * Coupon-code exchange response; obj holds the title, type and name of the coupon, all as strings,
 * so the type is compared as text.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ExchangeCouponCodeBean extends BaseResponse{



    public ExchangeCouponCodeInfo obj;


    public static class ExchangeCouponCodeInfo{

        public String title; //优惠券标题
        public String couponType; //优惠券类型：1积分、2等级
        public String couponName;//优惠券名称

    }

}
