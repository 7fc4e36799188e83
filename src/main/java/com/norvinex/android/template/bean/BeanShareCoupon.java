/*
 * Response whose data holds a shared coupon's details as a ShareCouponDetail.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ShareCouponDetail;

public class BeanShareCoupon extends BaseResponse {
    public ShareCouponDetail data;
}
