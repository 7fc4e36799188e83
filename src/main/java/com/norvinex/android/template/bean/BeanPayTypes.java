package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the pay-type list: the ways the user may pay, with the default one marked. */
public class BeanPayTypes extends BaseResponse {

    /** One pay way: ptype is the code sent back when paying; defaultpay 1 marks the default. */
    public static class PayTypeInfo {
        public String ptype;
        public String ptname;
        public int balance;
        public int defaultpay;
        public String payTagTips;
        public String payTagLogo;
    }

    public List<PayTypeInfo> data;
}
