/*
 * Response of getCardPayTypes listing card payment types; each entry has string type, name, bind
 * flag, rate and remark, a BigDecimal balance, and an act block with activity type, discount and
 * threshold amounts.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

public class CardPayTypeResult extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean {

        public String payType;
        public String ptname;
        public String isBind;
        public String rate;
        public String remark;
        public BigDecimal balance;
        public ActBean act;

        public static class ActBean {

            public String activityType;
            public String discountAmount;
            public String thresholdAmount;
        }
    }
}
