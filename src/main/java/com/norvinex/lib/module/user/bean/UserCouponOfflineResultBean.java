/*
 * Offline coupon use response; obj wraps one result flag, false if never assigned.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserCouponOfflineResultBean extends BaseResponse {

    public UsingResultBean  obj;


    public static class UsingResultBean{
        public boolean result;

    }
}
