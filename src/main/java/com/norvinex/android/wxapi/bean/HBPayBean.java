package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.wxapi.bean.inner.HBPayContent;

/** Response of a Huabei pay-sign call of the H5 and scan-code flows: data holds the pay page URL and session id. */
public class HBPayBean extends BaseResponse {
    public HBPayContent data;
}
