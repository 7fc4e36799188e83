/*
 * Paged order query response. obj carries the page counters and a flat order list, and each order
 * holds a single product's name, image, count and price as strings.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderQueryBean extends BaseResponse {

    public OrderQueryInfo obj;

    public static class OrderQueryInfo {
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public ArrayList<OrderInfo> orderInfoList;
    }

    public static class OrderInfo {
        public String orderid;
        public String status;	//订单状态
        public String statusid;
        public String waithandling;	//下一步操作，不为空按钮显示
        public String logourl;	//商品图片
        public String realvalue;	//商品金额
        public String realnum;    //商品数量
        /**
         * This is a String, so compare it as text, for example "0".equals(error_status).
         */
        public String error_status; //0无错误其他代表有错误
        public String pname;	//商品名称
        public String itemnum;    //商品数量
        public String itemprice;    //商品金额
        public String rname;
        public String invalidtime;    //		过期时间
        public String createtime;    //	创建时间
        public String og_chan;
        public String otype;
        public String gbid;
    }
}
