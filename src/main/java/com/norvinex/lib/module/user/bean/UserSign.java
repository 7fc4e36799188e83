/*
 * Sign-in response: obj holds totals, today's state, an explanation, the per-day sign records and
 * coupons exchangeable for points. The coupon list reuses UserPointExCoupon.CouponInfo.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class UserSign extends BaseResponse {

    public Sign obj;



    public static class Sign{

        public int totalNum;
        /**
         * A long, while totalNum is an int.
         */
        public long totalPoint;

        public String status;
        public int signInToday;
        public String explain;

        public ArrayList<SignInfo> list;

        public ArrayList<UserPointExCoupon.CouponInfo> listSwapping;//积分兑换优惠券列表

    }



    public static class SignInfo{

        public String date;//签到时间
        public int isSign ;//是否签到
        public String award;//获得积分
        public int type;  //奖励类型：0 普通日，1 积分数

    }






}
