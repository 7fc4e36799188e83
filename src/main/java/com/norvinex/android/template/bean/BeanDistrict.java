package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.AddrDistrict;
import java.util.List;

/** Response of the district list of a city (address API). */
public class BeanDistrict extends BaseResponse {
    public List<AddrDistrict> data;
}
