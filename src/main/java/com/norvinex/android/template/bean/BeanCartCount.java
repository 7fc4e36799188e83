package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the cart count call; no screen reads its payload yet. */
public class BeanCartCount extends BaseResponse {
}
