package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a BestPay (YZF) pay-sign call of the H5 and scan-code flows: data is the order string. */
public class BestPayBean extends BaseResponse {
    public String data;
}
