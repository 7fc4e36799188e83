/*
 * Paged order list response with typed fields. obj holds the counters and an order list whose
 * entries mix int amounts and status ids with string labels. Each order keeps a lead product's
 * name, image and price inline, and the full product set in pinfos.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

// GB 后台新接口用于GB 商品订单列表
public class OrderQueryNewBean extends BaseResponse {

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
        public int statusid;
        public String waithandling;	//下一步操作，不为空按钮显示
        public int realvalue;	//商品金额
        public int realnum;    //商品数量
        /**
         * An int that is never assigned stays 0, which by the rule beside it reads as no error.
         */
        public int error_status; //0无错误其他代表有错误
        public long invalidtime;    //		过期时间
        public String createtime;    //	创建时间
        public String og_chan;
        public int otype;
        public int gbid;
        public String rname;
        public int itemprice;
        public int itemnum;
        public String pname;
        public String logourl;
        public String slogourl;
        public String forderid;

        public ArrayList<ProductInfo> pinfos;
    }

    public static class ProductInfo {
        public String pid;
        public String logourl;
        public String slogourl;
        public String pname;
        public int itemnum;
        public int itemprice;
    }
}
