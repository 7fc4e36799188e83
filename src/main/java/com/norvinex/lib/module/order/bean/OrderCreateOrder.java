/*
 * Create-order response. obj nests the new order's id and a balance, both as strings.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class OrderCreateOrder extends BaseResponse {
    public OrderCreateOrderInfo obj;

    public static class OrderCreateOrderInfo {
        public String balance;
        public String orderId;
    }
}
