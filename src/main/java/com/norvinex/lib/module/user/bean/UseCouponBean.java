/*
 * Coupon-use response; obj wraps a single used flag.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UseCouponBean extends BaseResponse {

  public UseCouponInfo obj;

  public static class UseCouponInfo{
    public boolean used;
  }

}
