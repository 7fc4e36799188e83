package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;

/** Response of one card-coupon order's detail. */
public class BeanOrderCardCouponDetail extends BaseResponse {

    /** The order: orderStatus WAITPAY/CLOSE/..., payStatus PAYOVER once paid; expireTime ends the pay window. */
    public static class DetailInfo {
        public String sellCouponOrderNo;
        public String createTime;
        public String orderStatus;
        public String payStatus;
        public String payTime;
        public String title;
        public String mainIcon;
        public BigDecimal unitPrice;
        public String buyNumber;
        public BigDecimal payMoney;
        public String expireTime;
        public String goPayLink;
    }

    public DetailInfo data;
}
