package com.norvinex.android.template.bean.inner;

import java.math.BigDecimal;

/** One product line of an order preview: what is bought, how many, at what price. */
public class PreOrderItem {
    public String itemCode;
    public String itemTitle;
    public String mainIcon;
    public BigDecimal salePrice;
    public BigDecimal buyNum;
    /** Member points text for this line (empty when none). */
    public String memberScore;
}
