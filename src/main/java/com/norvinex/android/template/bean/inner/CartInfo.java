/*
 * Top level of the cart payload: a count, member and activity flags, a top ad string and the
 * grouped categories. toString prints cartCount and list.
 */
package com.norvinex.android.template.bean.inner;

import java.util.List;

public class CartInfo {
    public int cartCount; // 购物车商品数量
    public boolean isVip;   // 是不是精享会会员
    public boolean isDoubleScore; //是不是双倍积分活动
    public boolean isInfoFull;
    public String topAd;
    public List<CartCategory> list;

    @Override
    public String toString() {
        return "data{" +
                "cartCount=" + cartCount  + "" +
                "list=" + list  + "" +
                "}";
    }
}
