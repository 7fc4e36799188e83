/*
 * Response whose only own payload is the string obj.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

// 用于创建订单/美商保健品订单前时，debuglog
public class OrderUpdateId extends BaseResponse {
    public String obj;
}
