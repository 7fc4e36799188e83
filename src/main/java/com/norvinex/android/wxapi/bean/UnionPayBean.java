package com.norvinex.android.wxapi.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.wxapi.bean.inner.UnionPayContent;

/** Response of a UnionPay pay-sign call of the H5 and scan-code flows: data.tn is the trade number. */
public class UnionPayBean extends BaseResponse {
    public UnionPayContent data;
}
