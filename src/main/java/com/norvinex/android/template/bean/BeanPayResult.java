package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the pay-result poll for a pay number: data.result is "Y" once the payment has arrived. */
public class BeanPayResult extends BaseResponse {

    public static class Data {
        public String result;
    }

    public Data data;
}
