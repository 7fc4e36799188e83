/*
 * Paged response of group-buy orders: each item carries the order and group ids, status text, a
 * slim product summary and the member list.
 */
package com.norvinex.lib.module.groupon.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

// 取我的团购列表接口，返回的bean
public class GrouponOrder extends BaseResponse{


    public GrouponOrderList obj;

    public static class GrouponOrderList{
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public int pages;
        public List<GrouponOrderItem> list;
    }


    /**
     * joinLimitNum is a string here, while GroupProduct holds it as an int.
     */
    public static class GrouponOrderItem{
        public String status;
        public String statusname;
        public String gbpid;
        public String gbid;
        public String begin_time;
        public String end_time;
        public String orderid;
        public GrouponProduct groupProduct;
        public List<GrouponMember> groupMember;
        public String joinLimitNum;

    }

    /**
     * Separate from GroupProduct: only titles, images and the group-buy price, with detailpics as
     * an array rather than a list.
     */
    public static class GrouponProduct{
        public String title;
        public String subTitle;
        public String pid;
        public String blogourl;
        public String logourl;
        public String groupBuyPrice;
        public String[] detailpics;
    }

    public static class GrouponMember{
        public String nickname;
        public String headimgurl;
        public String isOwner;
        public String joinTime;
    }
}
