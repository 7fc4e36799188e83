package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;

/** Response of going to pay an existing order: the pay number and the amount still to pay. */
public class BeanOrderGoPay extends BaseResponse {

    public static class Data {
        public String payNo;
        public BigDecimal needpay;
    }

    public Data data;
}
