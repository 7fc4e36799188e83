/*
 * Response model whose obj carries commission, share count and trade count, each as a String.
 */
package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistHomeCommission extends BaseResponse {
    public DistHomeBody obj;

    public static class DistHomeBody {

        public String commission;
        public String shareCount;
        public String tradeCount;
    }
}
