/*
 * Paged coin-income response: obj holds the running total, the paging counters and a list of
 * entries, each with a millisecond timestamp, a title and a signed amount string.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 收益中心的查询请求返回体
 */
public class DistCoinCenter extends BaseResponse {

    /**
     * totalCoin : 10055867.0
     * totalNum : 4
     * pageNo : 1
     * pageSize : 16
     * list : [{"coinTime":1448324734000,"title":"只能APP内部使用","coin":"-100.0"},{"coinTime":1448335314000,"title":"分享首页","coin":"+1000.0"},{"coinTime":1448638669000,"title":"余额充值","coin":"+10.0"},{"coinTime":1448638707000,"title":"余额退款","coin":"-2.0"}]
     */
    public DistCoinBody obj;

    public static class DistCoinBody {
        /**
         * Kept as a String, so a total such as 10055867.0 must be parsed before any arithmetic.
         */
        public String totalCoin;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        /**
         * coinTime : 1448324734000
         * title : 只能APP内部使用
         * coin : -100.0
         */
        public List<DistCoinItem> list;
    }

    public static class DistCoinItem {
        /**
         * Epoch milliseconds, as in the sample value 1448324734000.
         */
        public long coinTime;
        public String title;
        /**
         * Carries an explicit sign, for example "+1000.0" or "-100.0", so parse the sign together
         * with the number.
         */
        public String coin;
    }
}
