package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a product's other specifications; no screen reads its payload yet. */
public class BeanMoreStandard extends BaseResponse {
}
