package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the pop-up ad of a location; no screen reads its payload yet. */
public class BeanPopupAd extends BaseResponse {
}
