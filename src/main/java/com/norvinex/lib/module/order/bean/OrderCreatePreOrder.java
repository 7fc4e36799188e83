/*
 * Pre-order response holding a string obj and a buy count.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class OrderCreatePreOrder extends BaseResponse {

    public String obj;
    public int buyNum;

    /**
     * Renders, for example, OrderCreatePreOrder{obj='abc', buyNum=2}, and a null obj prints as
     * obj='null'.
     */
    @Override
    public String toString() {
        return "OrderCreatePreOrder{" +
                "obj='" + obj + '\'' +
                ", buyNum=" + buyNum +
                '}';
    }
}
