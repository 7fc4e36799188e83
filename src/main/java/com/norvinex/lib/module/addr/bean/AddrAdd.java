package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

//添加地址返回
public class AddrAdd extends BaseResponse {

    /**
     * obj :302251 aid
     */
    public String obj;
}
