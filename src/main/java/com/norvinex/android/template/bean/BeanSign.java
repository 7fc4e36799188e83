/*
 * Response after signing in: data carries the coin reward as an int plus the award, description
 * and link address as strings.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 签到后返回数据
 */
public class BeanSign extends BaseResponse{

    public Data data;

    public static class Data {

        public int coin; // 奖励贝壳

        public String linkaddress; // 跳转链接地址

        public String description; // 描述

        public String award; // 奖励优惠券
    }
}
