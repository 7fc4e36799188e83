/*
 * Add-to-cart reply: the inherited error fields plus a string obj.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class CartAdd extends BaseResponse {
    public String obj;
}
