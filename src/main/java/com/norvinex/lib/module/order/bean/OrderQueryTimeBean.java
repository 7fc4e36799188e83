/*
 * Countdown response carrying only the time text.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

// 美商保健品倒计时接口
public class OrderQueryTimeBean extends BaseResponse {

    /**
     * Milliseconds as text. Parse it with Long.parseLong, which throws on null or empty input.
     */
    public String time;  // 单位毫秒
}
