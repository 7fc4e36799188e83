/*
 * Models a paged order list response. obj carries the page counters and the orders, and each order
 * carries its own product lines in pinfos. The nesting runs OrderBean, then OrderInfoBean, then
 * OrderInfoListBean, then OrderProductInfo, and none of these types has any logic.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderBean extends BaseResponse {

    public OrderInfoBean obj;

    public static class OrderInfoBean {
        public int pageNo;
        public int pageSize;
        public int totalNum;
        /**
         * Null until assigned, like every object field here, while the int counters default to 0.
         */
        public ArrayList<OrderInfoListBean> orderInfoList;
    }


    public static class OrderInfoListBean {

        public int gbid;
        public String orderid;
        public String status;
        public int statusid;
        public int realvalue;
        public int realnum;
        /**
         * If never assigned, this int stays 0, which reads as no error.
         */
        public int error_status;    //0无错误其他代表有错误
        public String waithandling;    //下一步操作，不为空按钮显示
        public String rname;
        public long invalidtime;
        public String og_chan;
        public int otype;
        public String transporttype;
        public String transferinfo;      // 物流信息
        public String createtime;
        public ArrayList<OrderProductInfo> pinfos;
    }

    public static class OrderProductInfo {

        public String pid;
        public String logourl;
        public String pname;
        public int itemnum;
        public int itemprice;
    }

}
