/*
 * Response after swapping for a coupon; data holds the award, its description and a link address,
 * all as strings.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 签到后返回数据
 */
public class BeanSignSwappingCoupon extends BaseResponse{

    public Data data;

    public static class Data {

        public String linkaddress; // 跳转链接地址

        public String description; // 描述

        public String award; // 奖励优惠券
    }
}
