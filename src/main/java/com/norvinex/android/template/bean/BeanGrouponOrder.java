package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user's group-buy list; no screen reads its payload yet. */
public class BeanGrouponOrder extends BaseResponse {
}
