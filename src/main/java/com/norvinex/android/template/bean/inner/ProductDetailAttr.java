package com.norvinex.android.template.bean.inner;

/** One attribute of a product (e.g. colour or size) as shown on its detail page. */
public class ProductDetailAttr {
    public String proAttrName;
    public String proAttrValue;
}
