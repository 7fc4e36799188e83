package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.AddrItem;

/** Response of one receiving address (by id, or the user's default). */
public class BeanAddrInfo extends BaseResponse {
    public AddrItem data;
}
