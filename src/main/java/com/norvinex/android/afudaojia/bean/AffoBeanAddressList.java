package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.afudaojia.bean.inner.AddressInfo;

import java.util.List;

/** Response of the user's delivery addresses that a store serves. */
public class AffoBeanAddressList extends BaseResponse {
    public List<AddressInfo> data;
}
