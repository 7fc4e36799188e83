package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a group-buy detail; no screen reads its payload yet. */
public class BeanGrouponDetail extends BaseResponse {
}
