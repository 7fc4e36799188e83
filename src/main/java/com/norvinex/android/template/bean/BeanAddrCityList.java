package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.AddrCity;
import java.util.List;

/** Response of the city list of a province for the address picker. */
public class BeanAddrCityList extends BaseResponse {
    public List<AddrCity> data;
}
