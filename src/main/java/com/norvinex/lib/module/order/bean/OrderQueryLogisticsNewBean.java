/*
 * Same layout as OrderQueryLogistics: a tracking number, a type, the order with its products, and
 * the tracking entries. Here type is public, and the order's createtime, gbid and gbpid are
 * strings.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
* GB 后台的新接口，物流信息
*/
public class OrderQueryLogisticsNewBean extends BaseResponse {

    public OrderQueryLogisticsNew obj;

    public static class OrderQueryLogisticsNew {
        public String num;
        public String type;
        public OrderInfo order;
        public ArrayList<LogisticsInfo> list;      // 物流信息
    }

    public static class OrderInfo {
        public String orderid;
        /**
         * A String here, while OrderQueryLogistics keeps createtime as a long, so parse it before
         * any time arithmetic.
         */
        public String createtime;
        public String gbid;
        public String gbpid;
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
