/*
 * Response for a page of offline-usable coupons: data holds startNum and a list of CouponItem
 * entries.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 可用线下贝券列表
 */
public class BeanUserOfflineCoupon extends BaseResponse {

    /**
     * 分页数据
     */
    public Data data;

    public static class Data {
        public int startNum;
        public List<CouponItem> list;

    }

    /**
     * A separate type from BeanUserCoupon.CouponItem: it is not Parcelable, adds trackData,
     * subTitle and remark, and has no share fields.
     */
    public static class CouponItem {

        public boolean isValid;

        public String couponCode;

        public String trackData;

        public BigDecimal couponFee;

        public String subTitle;

        public String offline;

        public String couponType;

        public String remark;

        public String startTime;

        public String endTime;

        public String content;

        public String desc;

        public String title;
    }
}
