/*
 * Response model for commission details. obj bundles a TitleInfo header, EffectInfo totals, paging
 * counters and a list of CommmissionListInfo entries.
 */
package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 功能：返利中心 收益详情
 */
public class DistCommissionDetailBean extends BaseResponse {


    public CommissionDetailBean obj;

    public static class CommissionDetailBean{
        public TitleInfo titleInfo;
        public EffectInfo effect;
        public int pageSize;
        public int pageNo;
        public int totalNum;
        /**
         * The field is spelled commmissionList, and the parser fills fields by name, so renaming
         * it changes which JSON key populates it.
         */
        public List<CommmissionListInfo> commmissionList;

    }

    /**
     * Each entry carries order and content ids, expected and actual commission, amount paid and
     * time, all as Strings left to the caller to format.
     */
    public static class CommmissionListInfo{
        public String orderId;//订单编号
        public String contentId;//内容编号
        public String contentName;//商品名称
        public String unit_commission;//预计预估收益
        public String commissionTime;//时间
        public String commission;//实际收益
        public String payfee;//实付款
        public String coupon_desc;

    }
    /**
     * Totals for the whole detail view, kept as Strings.
     */
    public static class EffectInfo{
        public String orderNum;//有效成交量
        public String shareNum;//分享量
        public String commission;//总收益

    }
    public static class TitleInfo{
        public String title;//标题
        public String logoUrl;
        public String price;

    }


}
