package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the store pay-result poll: result "Y" once the payment has arrived. */
public class AffoBeanPayResult extends BaseResponse {

    public static class AffoPayResultInfo {
        public String result;
    }

    public AffoPayResultInfo data;
}
