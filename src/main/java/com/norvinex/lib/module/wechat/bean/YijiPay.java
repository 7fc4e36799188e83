package com.norvinex.lib.module.wechat.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** Answer of the YiJi pay order request: trade number and the payer's uin. */
public class YijiPay extends BaseResponse {
    public YijiPayInfo obj;

    public static class YijiPayInfo {
        public String tradeNo;
        public String uin;

        @Override
        public String toString() {
            return "YijiPayInfo{tradeNo='" + tradeNo + "', uin='" + uin + "'}";
        }
    }
}
