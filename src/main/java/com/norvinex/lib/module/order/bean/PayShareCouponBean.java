/*
 * Share-coupon response. obj holds the title, description, image and share URLs, plus the coupon
 * amount and its tip text.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

// "代金券分享成功后，在我们自己的app上(仅限于美商保健品订单)，支付成功页赠送给用户一个专享优惠券"
public class PayShareCouponBean extends BaseResponse {


    public payShareCouponBeanInfo obj;

    /**
     * The class name starts in lowercase, so refer to it exactly as payShareCouponBeanInfo.
     */
    public static class payShareCouponBeanInfo {
        public String description;
        public String imgUrl;
        public String shareUrl;
        public String title;
        public String couponfree;
        public String coupontips;
    }

}
