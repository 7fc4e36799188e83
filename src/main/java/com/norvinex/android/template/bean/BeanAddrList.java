package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.AddrItem;
import java.util.List;

/** Response of the user's receiving addresses (shop API). */
public class BeanAddrList extends BaseResponse {
    public List<AddrItem> data;
}
