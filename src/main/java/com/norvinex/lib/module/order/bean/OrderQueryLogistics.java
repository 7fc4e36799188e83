/*
 * Logistics query response. obj carries the tracking number, the order with its products, and a
 * list of tracking entries in LogisticsInfo with time, status, text and area.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderQueryLogistics extends BaseResponse {

    public OrderInfo obj;

    public static class OrderInfo {
        public String num;
        /**
         * Package-private, unlike its sibling fields, so code outside this package cannot read it.
         */
        String type;
        public OrderList order;
        public ArrayList<LogisticsInfo> list;      // 物流信息
    }

    public static class OrderList {
        public String orderid;
        public long createtime;
        public int gbid;
        public int gbpid;
        public ArrayList<ProductNewInfo> items;
    }

    public static class ProductNewInfo {
        public String name;
        public String logourl;
        public String pid;
        public int price;
        public int num;
    }

    public static class LogisticsInfo {
        public String ftime;
        public String status;
        public String time;
        public String context;
        public String areaName;
        public String areaCode;
    }
}
