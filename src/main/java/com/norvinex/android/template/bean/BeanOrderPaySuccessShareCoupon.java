package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the coupons a paid order may share; no screen reads its payload yet. */
public class BeanOrderPaySuccessShareCoupon extends BaseResponse {
}
