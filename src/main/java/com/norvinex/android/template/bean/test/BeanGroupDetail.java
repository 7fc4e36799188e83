package com.norvinex.android.template.bean.test;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a group detail by group id; no screen reads its payload yet. */
public class BeanGroupDetail extends BaseResponse {
}
