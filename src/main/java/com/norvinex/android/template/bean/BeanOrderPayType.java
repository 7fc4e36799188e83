package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the pay types for paying an order: defaultpay "1" marks the default way. */
public class BeanOrderPayType extends BaseResponse {

    public static class OrderPayTypeInfo {
        public String ptype;
        public String ptname;
        public String defaultpay;
        public String payTagLogo;
        public String payTagTips;
    }

    public List<OrderPayTypeInfo> data;
}
