/*
 * Models one order's detail response. obj holds the parent order with receiver data, the fee
 * breakdown and a countdown, and its list splits the order into child orders. Each child carries
 * its own status, its waybill in TraInfo and its product lines in ProductInfo. Amounts are ints,
 * except the three balance strings.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderDetailsBean extends BaseResponse {

    public OrderDetailInfo obj;

    public static class OrderDetailInfo {
        public String orderid;
        public String rname;	//收货人名称
        public String rphone;	//收货人电话
        public String idcard;	//身份证号码
        public String address;// 所在地区，和收货地址

        public String waithandling; //下一步操作，不为空按钮显示
        public int gbid;
        public int gbpid;
        public int pnum;
        /**
         * Here createtime and invalidtime are longs, but OrderChildDetailInfo keeps both as
         * strings, so convert them before comparing across the two levels.
         */
        public long createtime;
        public int totalfee;
        public int postfee;//邮费
        public int ppatfee;//包装费
        public int realvalue;  //实付金额
        /**
         * These balances arrive as strings while the other fees are ints, so parse them before any
         * arithmetic.
         */
        public String vBalance;//包材费
        public String cBalance;//余额
        public String pBalance;
        public String acts;	//参加的活动信息
        public long invalidtime;  //倒数时间
        public int couponTotalFee; //优惠金额
        public int error_status;
        /**
         * Child orders. This is null until assigned, so guard it before iterating.
         */
        public ArrayList<OrderChildDetailInfo> list;
    }

    public static class OrderChildDetailInfo {

        public String og_chan;
        public String orderid;
        public String corderid;  //子订单号
        public String waithandling;
        public String status;    //订单状态
        public int statusid;
        public int realvalue;
        public int realnum;
        public int error_status;
        public String rname;
        public String createtime;
        public String invalidtime;
        public int otype;
        public String transporttype;
        /**
         * A nested object here, unlike the plain-string transferinfo in OrderBean.
         */
        public TraInfo transferinfo;  //运单信息
        public ArrayList<ProductInfo> pinfos;

        public int gbid;
        public String flowno;
    }

    public static class TraInfo {
        public String transferid; // 运单号
        public int tcompanyid;   // 快递公司id
        public String status; //  运单状态
        public String towpackageno; // 路单包裹单号
        public String twarehouse; //发货仓库
        public String towexpressinfo; // 电子运单号
        public int transfertax; // 仓库发展标志
    }

    /**
     * Differs from OrderBean.OrderProductInfo only by the extra slogourl.
     */
    public static class ProductInfo {
        public String pid;
        public String logourl;
        public String slogourl;
        public String pname;
        public int itemnum;
        public int itemprice;
    }
}
