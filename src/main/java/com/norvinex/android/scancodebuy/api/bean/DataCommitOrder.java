/*
 * Order body returned by getPaymentInfo inside EgoBeanCommitOrder: order-level totals, counts and
 * statuses plus nested payment, store, buyer, delivery and item records. Money amounts use
 * BigDecimal so decimal values are held exactly, while statuses and types are ints and create and
 * modify times are longs.
 */
package com.norvinex.android.scancodebuy.api.bean;

import java.math.BigDecimal;
import java.util.List;

public class DataCommitOrder {


    public int orderType;
    public String code;
    public Payment payment;
    public BigDecimal totalPrice;
    public int status;
    public int totalBuyNum;
    public BigDecimal payAmount;
    public String companyName;
    public Store store;
    public boolean push;
    public long createTime;
    public String companyCode;
    public String remark;
    public String couponCode;
    public Buyer buyer;
    public Delivery delivery;
    public List<Item> items;
    public boolean canceling;
    public long modifyTime;
    public int type;
    public int prepayCardStatus;
    public BigDecimal prepayCardAmount;
    public BigDecimal orderAmount;
    public BigDecimal discountAmount;

    /**
     * Payment status and BigDecimal amount for the whole order.
     */
    public static class Payment {

        public int status;
        public BigDecimal amount;
    }

    /**
     * Store side of the order, with a BigDecimal delivery fee and a postage config string next to
     * name, phone and code.
     */
    public static class Store {
        public BigDecimal deliveryFee;
        public String postageConfig;
        public String name;
        public String phone;
        public String code;
    }

    public static class Buyer {
        public String name;
        public String phone;
        public String code;
    }

    public static class Delivery {
        public String address;
        public String phone;
        public String receiver;
        public String typeDesc;
        public int type;
    }

    /**
     * One order line; each keeps its own buy count and unit plus unit, original and real prices
     * with discount and prepaid card amounts.
     */
    public static class Item {

        public int buyNum;
        public String code;
        public String upcCode;
        public String image;
        public long modifyTime;
        public String unit;
        public BigDecimal realPrice;
        public long createTime;
        public BigDecimal prepayCardAmount;
        public BigDecimal unitPrice;
        public BigDecimal discountAmount;
        public BigDecimal originalPrice;
        public String name;
    }
}
