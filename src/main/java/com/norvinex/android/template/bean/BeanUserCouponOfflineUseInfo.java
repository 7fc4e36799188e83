/*
 * Response whose data carries two flags: whether the offline coupon was used, and the call's
 * result.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserCouponOfflineUseInfo extends BaseResponse {

    public static class Data {
        public boolean used; // 是否用过
        public boolean result;
    }

    public Data data;
}
