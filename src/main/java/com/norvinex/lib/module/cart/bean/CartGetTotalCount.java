/*
 * Total-count reply, whose count arrives as the string obj.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class CartGetTotalCount extends BaseResponse {
    public String obj;
}
