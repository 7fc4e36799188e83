package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the all-brands call; no screen reads its payload yet. */
public class BeanCategoryBrand extends BaseResponse {
}
