package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of closing an unpaid order; callers read only code and desc. */
public class BeanOrderClose extends BaseResponse {
}
