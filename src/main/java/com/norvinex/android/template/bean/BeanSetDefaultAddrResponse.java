/*
 * Response to setting the default address, with a single result flag held in a non-static inner
 * Data.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 设置默认收货地址
 */
public class BeanSetDefaultAddrResponse extends BaseResponse{

    public Data data;

    public class Data{
        public boolean result;
    }

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
