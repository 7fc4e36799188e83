/*
 * Order detail data: store, member and cashier-desk identifiers, amounts held as strings except
 * total, which is a BigDecimal, and the order's item list.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情
 */
public class ScanCodeBuyOrderDetail {

    public String orderCode;

    public String storeCode;

    public String storeName;

    public String vipId;

    public String qty;

    public String amount;

    public BigDecimal total;

    public String discount;

    public String coupon;

    public String cashierDeskCode;

    public List<ScanCodeBuyOrderProduct> itemList;
}
