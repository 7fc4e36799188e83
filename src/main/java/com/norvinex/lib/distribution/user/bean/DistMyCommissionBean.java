package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 收益相关的数据
 */
public class DistMyCommissionBean extends BaseResponse {
    /**
     * cash : 20 // 申请提现的金额
     * essayCommission : 0 // 文章收益
     * productCommission : 0 // 商品收益
     * storeCommission : 0 // 店铺收益
     * homepageCommission : 0 // 个人首页收益
     * percentEssay : 70 // 文章所占总收益百分比
     * percentProduct : 28 // 商品所占总收益百分比
     * percentStore : 0 // 店铺所占总收益百分比
     * percentHomepage : 2 // 个人首页所占总收益百分比
     * totalCommission : 25 // 总收益
     * level : 1 // 等级
     * friendCommission : 5 // 好友推荐奖励
     * percentFriend : 20 // 好友推荐所占总收益百分比
     * tradeCount : 10 // 交易量
     * clickCount : 20 // 点击量
     * commission : 0 // 可提现佣金
     * waitConfirm: 1  // 待确认收益，单位:元
     * income :1 // 1-提取历史佣金到可提取佣金失败,其余全为0
     * isBindCard :1 //0-未绑定卡片,1-已经绑定卡片
     */
    public MyCommissionBean obj;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing
     * DistMyCommissionBean, unlike the static nested types elsewhere.
     */
    public class MyCommissionBean {
        public String cash;
        public String essayCommission;
        public String productCommission;
        public String storeCommission;
        public String homepageCommission;
        /**
         * Percentages are text. In the sample, friendCommission 5 of totalCommission 25 gives
         * percentFriend 20.
         */
        public String percentEssay;
        public String percentProduct;
        public String percentStore;
        public String percentHomepage;
        public String totalCommission;
        public int level;
        public String friendCommission;
        public String percentFriend;
        public String tradeCount;
        public String clickCount;
        public String commission;
        public String balance;
        public String waitConfirm;
        public String income;
        /**
         * isBindCard is an int, 0 or 1. income stays text, where "1" marks the failed transfer.
         */
        public int isBindCard;
        public String precommission;
    }
}
