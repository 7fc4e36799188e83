/*
 * Paged response of coupons the user can hand out: obj has paging counters and a list of
 * CouponListInfo, each describing one coupon with fee, validity window, status and type.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 派发优惠卷的返回体
 */
public class DistDispatchCouponBean extends BaseResponse {

    public CouponInfo obj;

    public static class CouponInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public ArrayList<CouponListInfo> list;
    }

    public static class CouponListInfo {
        public String couponFee;
        public int isValid;
        public String description;
        public String title;
        public String couponId;
        public String couponCode;
        /**
         * Stored as long values, and the validity window runs from beginDate to endDate.
         */
        public long beginDate;
        public long endDate;
        public int status;
        /**
         * 0-为向平台购买, 1-线下产品优惠券, 3-线下活动参与门票, 4-线上商品兑换码
         */
        public int couponType;
        /**
         * 用来区分同样是type为0的优惠券 同为可以转赠的券 "申购券"-为申购编号,"普通线上优惠券"-优惠券编号
         */
        public String couponTypeName;
    }
}
