/*
 * Response model that DistHome.getRebateCenter posts on the EventBus. Its obj holds commission
 * totals, a notice with its nid, and coin, all as Strings.
 */
package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistHomeBean extends BaseResponse {
    public HomeInfo obj;

    public static class HomeInfo {
        public String commission;//累计获得收益
        public String monthCommission;//本月预期收益
        public String nid;
        public String notice;
        public String coin;
    }
}
