/*
 * Payment list response where obj is the list of PayTypeInfo entries itself. Each entry has an id,
 * a name, a rate, flags and its offers in act.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付列表新接口
 */
public class VIPPayTypeBean extends BaseResponse {

    public ArrayList<PayTypeInfo> obj;

    public static class PayTypeInfo {

        public List<PayActInfo> act;
        public String rate;
        public String ptname;
        public int ptid;

        public boolean isBind;  // 已绑卡
        public boolean defaultpay;  //默认支付
        public boolean isSelect;   // 选中项
        public String balance;

        /**
         * Nested static, so its full name is VIPPayTypeBean.PayTypeInfo.PayActInfo. Its amounts
         * are strings.
         */
        public static class PayActInfo {
            public String type;
            public String title;
            public String discountAmount;
            public String thresholdAmount;
        }

    }
}
