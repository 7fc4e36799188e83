package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 收益明细
 */
public class DistInComeDetailsBean extends BaseResponse {
    public DistInComeDetailsBody obj;
    /** The listType asked for; the income pages that are open at once each take only their own. */
    public int listType;

    public static class DistInComeDetailsBody {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        /**
         * commmissionList, spelled with three m, holds the entries here. The other paged beans use
         * list.
         */
        public ArrayList<InComeDetails> commmissionList;
    }

    public static class InComeDetails {
        public int type;
        public String contentId;    // 文章id
        /**
         * productId is text, so the 0 marker in its comment must be compared as the string "0".
         */
        public String productId;    // 如果是0则标识文章, 商品作为一个页面
        public String productName;  // 商品名称
        public String payfee;       // 支付金额
        public String unit_commission;  // 单个佣金
        public String commission;   // 佣金(支付金额 * 佣金比例)
        public String orderId;
        public String source;       // 来源
        public String commissionTime;  // 时间
        public String coupon_desc;   // 如果只有优惠卷没有商品就使用该提示语
        public String contentName;
    }

}
