/*
 * Cart page reply: CartInfo groups in obj, plus an isAllSelect flag that starts false.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class CartGetCartList extends BaseResponse {

    public List<CartInfo> obj;

    public boolean isAllSelect = false;
}
