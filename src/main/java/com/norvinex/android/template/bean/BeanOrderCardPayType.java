package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** Response of the card pay types: the user's prepaid card ("preCard") and member card, with balances and card activity. */
public class BeanOrderCardPayType extends BaseResponse {

    /** One card: isBind and havePayPassword are "Y"/"N"; rate converts member points to money; money is the card's full value. */
    public static class PayTypeItem {
        public String payType;
        public String isBind;
        public String havePayPassword;
        public String remark;
        public BigDecimal balance;
        public BigDecimal rate;
        public BigDecimal money;
        /** The card's running discount activity; null when there is none. */
        public PayActInfo act;
    }

    /** A card discount activity: "stair" gives discountAmount per thresholdAmount paid, "common" the best tier of discountList. */
    public static class PayActInfo {
        public String activityType;
        public BigDecimal thresholdAmount;
        public BigDecimal discountAmount;
        public List<DiscountListItem> discountList;
    }

    /** One tier of a "common" activity. */
    public static class DiscountListItem {
        public BigDecimal thresholdAmount;
        public BigDecimal discountAmount;
    }

    public List<PayTypeItem> data;
}
