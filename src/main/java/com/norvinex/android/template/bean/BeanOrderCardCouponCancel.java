package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of cancelling a card-coupon order; callers read only code and desc. */
public class BeanOrderCardCouponCancel extends BaseResponse {
}
