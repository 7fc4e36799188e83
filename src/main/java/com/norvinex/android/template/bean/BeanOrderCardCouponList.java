package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** Response of one page of the user's card-coupon orders; startNum is where the next page starts. */
public class BeanOrderCardCouponList extends BaseResponse {

    /** One order row: same fields as the detail's, without the pay time. */
    public static class CardCouponItem {
        public String sellCouponOrderNo;
        public String createTime;
        public String orderStatus;
        public String title;
        public String mainIcon;
        public BigDecimal unitPrice;
        public String buyNumber;
        public BigDecimal payMoney;
        public String expireTime;
        public String goPayLink;
    }

    public static class Data {
        public int startNum;
        public List<CardCouponItem> list;
    }

    public Data data;
}
