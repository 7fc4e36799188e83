package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.AddrProvince;
import java.util.List;

/** Response of the province list of the address picker. */
public class BeanAddrProvinceList extends BaseResponse {
    public List<AddrProvince> data;
}
