package com.norvinex.android.scancodebuy.api.inner;

import java.math.BigDecimal;

public class InnerItem {
    public String name;    //商品名称

    public String code;    //商品UPC

    public String image;    //商品图片地址

    public String price;    //原价

    public int buyNum;     //商品数量

    public BigDecimal unitPrice;       //单价

    /**
     * Boxed, so it may be null besides one or two.
     */
    public Integer canUseCoupon;    // 1: 可以用券 2-不可以用
}
