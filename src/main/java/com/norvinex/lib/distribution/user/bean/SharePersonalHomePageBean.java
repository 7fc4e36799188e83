/*
 * Response for sharing a personal home page, where obj carries only the g_chan string.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 个人首页的分享数据返回
 */
public class SharePersonalHomePageBean extends BaseResponse {
    public Extra obj;

    public static class Extra {
        public String g_chan;
    }
}
