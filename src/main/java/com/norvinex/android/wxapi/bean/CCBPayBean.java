package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a CCB (Long Pay) pay-sign call: data is the URL of the CCB pay page. */
public class CCBPayBean extends BaseResponse {
    public String data;
}
