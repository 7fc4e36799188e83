package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import com.norvinex.android.template.bean.inner.GrouponNoticeContent;

/** Response of a group-buy notice (rules or help text) of one type. */
public class BeanGrouponNotice extends BaseResponse {
    public GrouponNoticeContent data;
}
