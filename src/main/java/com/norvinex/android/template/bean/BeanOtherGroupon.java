package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the other open groups of a group-buy; no screen reads its payload yet. */
public class BeanOtherGroupon extends BaseResponse {
}
