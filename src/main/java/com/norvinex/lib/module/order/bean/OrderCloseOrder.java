/*
 * Close-order response whose only own payload is the string obj.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class OrderCloseOrder extends BaseResponse {
    public String obj;
}
