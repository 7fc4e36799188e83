package com.norvinex.android.afudaojia.bean.request;

import com.dranerel.lib.bean.BaseRequest;

/**
 * function:根据门店ID查询收货地址
 */
public class GetAddressRequest extends BaseRequest {

    /**
     * 门店ID
     */
    public String storeId;

}
