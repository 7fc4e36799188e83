package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of cancelling an order; callers read only code and desc. */
public class BeanOrderCancel extends BaseResponse {
}
