package com.norvinex.android.template.bean.inner;

import java.math.BigDecimal;

/** A product as the newer API lists it (home floors, search results, cart recommendations). */
public class ProductItem {
    public String itemCode;
    public String itemTitle;
    public String itemLogoUrl;
    /** Marketing label image shown over the product picture. */
    public String iconUrl;
    public String country;
    public BigDecimal salePrice;
    public int inventory;
    /** 0 when the product may not be bought now. */
    public int maxBuyCount;
}
