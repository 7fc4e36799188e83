/*
 * Coupon-grant response whose obj holds a count as a string, not a number.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class GrantCouponBean extends BaseResponse {


    public String obj;   // 可兑换优惠券的数量


}
