package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of following a brand; callers read only code and the request tag. */
public class BeanCollectBrand extends BaseResponse {
}
