package com.norvinex.android.afudaojia.bean;

import java.math.BigDecimal;

/** A store product as the home page lists it. */
public class AffoBeanProductItem {
    public String itemCode;
    public String itemTitle;
    public String itemLogoUrl;
    public BigDecimal salePrice;
    public int inventory;
}
