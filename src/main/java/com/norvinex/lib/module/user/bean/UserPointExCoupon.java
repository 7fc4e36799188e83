/*
 * Point-exchange coupon response: obj holds a list of CouponInfo plus totalNum. UserSign reuses
 * CouponInfo for its listSwapping list.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class UserPointExCoupon  extends BaseResponse {

    public Coupon obj;



    public static class Coupon{

        public ArrayList<CouponInfo> list;
        public int totalNum;
    }


    public static class CouponInfo{

        public String demand;
        public int type; //优惠券类型: 1积分兑换 2等级兑换
        public String title;
        public String timeLimit;
    }


}
