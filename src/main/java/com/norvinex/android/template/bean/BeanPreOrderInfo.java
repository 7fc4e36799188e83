/*
 * Carries the pre-order summary for checkout. It holds the per-warehouse product groups and the
 * money breakdown as exact BigDecimal amounts: goods total, coupon and platform-coupon deductions,
 * freight, tax, discount and cash still due. It also holds promotion cut details and presale
 * deposit and balance amounts with their payment windows, all inside the nested Data under data.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ActivityCutDetail;
import com.norvinex.android.template.bean.inner.PreOrderWarehouse;

import java.math.BigDecimal;
import java.util.List;

public class BeanPreOrderInfo extends BaseResponse {
    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing BeanPreOrderInfo.
     */
    public class Data {
        /**
         * productList的产品信息列表
         */
        public List<PreOrderWarehouse> list;

        /**
         * 总金额
         */
        public BigDecimal totalProductPrice;

        /**
         * 使用优惠券
         */
        public BigDecimal couponFee;

        public String couponCode; // 贝券code

        /**
         * 总运费
         */
        public BigDecimal totalFreight;

        /**
         * 总税费
         */
        public BigDecimal totalTallage;

        /**
         * 折扣
         */
        public BigDecimal totalDiscountPrice;

        /**
         * 现金支付额
         */
        public BigDecimal totalNeedPay;

        public String checkIdCard;
        /**
         * 任一订单不满首单金额（商品总金额-贝券优惠+运费+税费），返回0；否则返回1
         */
        public BigDecimal defaultMinimumPay;
        /**
         * 促销活动满折减信息
         */
        public List<ActivityCutDetail> salesPromotion;
        public String orderinfo;
        /** Platform coupon chosen by the server, and what it takes off. */
        public String commonCouponCode;
        public BigDecimal commonCouponDiscountFee;
        /** Presale: deposit and balance, and when each may be paid. */
        public BigDecimal downpayment;
        public BigDecimal finalpayment;
        public String downpaymentBeginTime;
        public String downpaymentEndTime;
        public String finalpaymentBeginTime;
        public String finalpaymentEndTime;
        public boolean whetherNeedIdCard;
    }

    public Data data;
    @Override
    public String toString() {
        return "{" +
                "Data=" + data +
                '}';
    }
}
