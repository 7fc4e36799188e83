package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;

/**
 * Response of saving an order: its order and pay numbers and what is left to pay. On code 80005
 * (wrong pay password) isValid "N" and verifyNum tell how many tries remain.
 */
public class BeanPayInfo extends BaseResponse {

    public static class Data {
        public String orderNo;
        public String payNo;
        public BigDecimal needPay;
        public String isValid;
        public int verifyNum;
    }

    public Data data;
}
