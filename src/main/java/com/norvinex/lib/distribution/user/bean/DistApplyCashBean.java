/*
 * Response to a cash-out request, where obj.apply holds the boolean result the server reports.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 申请提现的返回结果
 */
public class DistApplyCashBean extends BaseResponse {
    /**
     * apply : true
     */
    public DistAlipayInfo obj;

    public static class DistAlipayInfo {
        public boolean apply;
    }
}
