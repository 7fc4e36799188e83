package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of confirming receipt of a package; callers read only the code. */
public class BeanOrderConfirmReceive extends BaseResponse {
}
