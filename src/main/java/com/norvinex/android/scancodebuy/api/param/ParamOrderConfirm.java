/*
 * Order confirmation parameters: store code, optional order code and a list of OrderItem entries,
 * each pairing a UPC code with an integer quantity.
 */
package com.norvinex.android.scancodebuy.api.param;

import java.util.List;

/**
 * 扫码购确认订单用到的保存
 */
public class ParamOrderConfirm {

    public static class OrderItem {

        public OrderItem(String upcCode, int qty) {
            this.upcCode = upcCode;
            this.qty = qty;
        }

        public String upcCode;

        public int qty;
    }

    public String storeCode;

    public List<OrderItem> orderItemList;

    public String orderCode;
}
