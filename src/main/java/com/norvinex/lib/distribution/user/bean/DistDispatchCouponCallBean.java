/*
 * Response for sharing a coupon: obj supplies the link URL, logo, title and body text used to
 * build the share.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 优惠卷分享的返回体
 */
public class DistDispatchCouponCallBean extends BaseResponse {

    public ShareCodeInfo obj;

    public static class ShareCodeInfo {
        public String url;
        public String logo;
        public String title;
        public String content;
    }
}
