/*
 * One order line item: UPC, goods name, quantity, price, discount and amount, all held as strings.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

/**
 * 订单product
 */
public class ScanCodeBuyOrderProduct {

    public String discount;

    public String qty;

    public String upcCode;

    public String goodsName;

    public String price;

    public String amount;
}
