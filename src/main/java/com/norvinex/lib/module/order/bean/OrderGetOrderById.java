/*
 * Models one order fetched by id. obj holds nearly every field as a string, covering receiver,
 * address, payment and channel data, and items lists the ordered goods. ItemInfo is the one typed
 * part: price and total_fee are longs, and num, weight and ptype are ints.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderGetOrderById extends BaseResponse {

    public OrderInfo obj;

    public static class OrderInfo {
        public String orderid;
        public String invalidtime;
        public String status;
        public String rname;
        public String rphone;
        public String coupon;
        public String postfee;//邮费
        public String idcard;
        public String ppatfee;//包装费
        public String createtime;
        public String shouldvalue;	//应付金额
        public String totalfee;
        public String visible;	//订单是否可见
        public String paytype;
        public String remark;
        public String province;
        public String city;
        public String district;
        public String zip;
        public String address;
        public String regionpath;
        public String payid;
        public String payflowno;
        public String postflowno;
        public String posttype;
        public String g_chan;
        public String req_messageid;
        public String useremark;
        public String uin;
        public String buyer_nick;

        public String depotid;
        public String realdepotid;
        /**
         * Amounts such as realvalue, totalfee and shouldvalue are strings, so parse them before
         * adding or comparing.
         */
        public String realvalue;
        public String copy2orderid;
        public String error_status;

        //	下单列表
        public ArrayList<ItemInfo> items;

    }

    public static class ItemInfo {
        public String pid;
        public String name;
        public String sku;
        /**
         * Numeric here, unlike the all-string ItemInfo in OrderGetOrderByIdItem.
         */
        public long price;
        public int num;
        public int weight;

        public long total_fee;
        public int ptype;
    }
}
