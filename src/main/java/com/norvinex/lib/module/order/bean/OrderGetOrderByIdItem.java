/*
 * Same order-by-id shape as OrderGetOrderById, plus a top-level type string. OrderInfo adds
 * statusname, gbid, gbpid, waithandling, ftotalfee, otype and couponTotalFee. Every field in
 * OrderInfo and ItemInfo is a String, including price, num and weight, so readers must parse
 * numbers themselves.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderGetOrderByIdItem extends BaseResponse{
	public OrderInfo obj;
	public String type;
	
	public static class OrderInfo{
		public String orderid;
		public String invalidtime;
		public String status;
		public String statusname;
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
		public String realvalue;
		public String copy2orderid;
		public String error_status;
		public String gbid;
		public String gbpid;
		public String waithandling;
		public String ftotalfee;
		public String otype;
        public String couponTotalFee; //优惠金额 字段

		public ArrayList<ItemInfo> items;
	}
	
	/**
	 * Compared with OrderGetOrderById.ItemInfo, this adds logourl and drops ptype.
	 */
	public static class ItemInfo{
		public String pid;
		public String logourl;
		public String name;
		public String sku;
		/**
		 * A text value. Long.parseLong throws on null or empty input, so check it first.
		 */
		public String price;
		public String num;
		public String weight;
		public String total_fee;
	}
}
