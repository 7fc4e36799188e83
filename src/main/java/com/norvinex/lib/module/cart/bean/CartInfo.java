/*
 * Groups CartProducts with per-group string fields; the total fee and tax rate stay strings and
 * must be parsed before any arithmetic.
 */
package com.norvinex.lib.module.cart.bean;

import java.util.List;

public class CartInfo {
    public String depotName;
    public String taxrate;
    public String depotid;
    public String totalfee;
    public String showtext;
    public List<CartProducts> cartProducts;
}
