package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the opening (splash) ad; no screen reads its payload yet. */
public class BeanOpenAd extends BaseResponse {
}
