/*
 * Response carrying business-card share data: obj groups avatar URL, tips, nickname, g_chan, rate
 * and rule, all kept as Strings, including rate.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 分享名片返回提示信息
 */
public class DistBusinessCardBean extends BaseResponse {
    /**
     * obj : {"headimgurl":"","tips":"","nickname":"","g_chan":"","rate":"","rule":""}
     */
    public DistBusinessCardInof obj;

    public static class DistBusinessCardInof {
        public String headimgurl;
        public String tips;
        public String nickname;
        public String g_chan;
        public String rate;
        public String rule;
    }
}
