package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of going to pay a store order: the pay number to pay with. */
public class AffoBeanGoPay extends BaseResponse {

    public static class Data {
        public String payNo;
    }

    public Data data;
}
