package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 将名片返回的信息.
 */
public class ShareBusinessCardBean extends BaseResponse {

    /**
     * obj必有字段
     * <p>
     * g_chan                  String  T: 分享码
     */
    public Extra obj;

    /**
     * Has the same single field as SharePersonalHomePageBean.Extra, but it is a separate type.
     */
    public static class Extra {
        //g_chan                  String  T: 分享码
        public String g_chan;
    }
}
