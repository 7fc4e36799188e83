/*
 * Delete reply with CartInfo groups in obj, and two position ints that Cart never sets.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class CartDelete extends BaseResponse {
    public ArrayList<CartInfo> obj;
    public int childPosition;
    public int parentPosition;
}
