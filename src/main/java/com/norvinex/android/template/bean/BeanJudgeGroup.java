package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the may-join-group check; no screen reads its payload yet. */
public class BeanJudgeGroup extends BaseResponse {
}
