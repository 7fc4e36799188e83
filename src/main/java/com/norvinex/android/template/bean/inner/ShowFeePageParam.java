package com.norvinex.android.template.bean.inner;

/** One product and its quantity, as sent to the fee and order-preview calls. */
public class ShowFeePageParam {
    public String itemCode;
    public int buyNum;
}
