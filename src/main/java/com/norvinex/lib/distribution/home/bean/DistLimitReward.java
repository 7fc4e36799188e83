/*
 * Response model posted by DistHome.getLimitProduct. Its obj is a top-level JSON array of
 * products, each with rate, commission, activity time window and stock figures as Strings.
 */
package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DistLimitReward extends BaseResponse {
    /**
     * A List rather than a wrapper object, so the reply's obj is expected to be an array.
     */
    public List<DistLimitRewardBody> obj;

    public static class DistLimitRewardBody {
        public String hid; //商品显示ID
        public String pid; //商品ID
        public String name; //商品名称
        public String rate; //返利比率
        public String commission; //返利金额

        public String highcommission;
        public String logourl;
        public String sellingPoint; //卖点
        public String begin_time; //活动开始时间
        public String end_time;


        public String status;
        public String title;
        public String subtitle;
        public String descword; //商品描述
        public String qty;
        public String qty_sold;
        public String maxbuy;

        /**
         * Raw ArrayList; cast each picture entry when reading it.
         */
        public ArrayList detailpics;
    }
}
