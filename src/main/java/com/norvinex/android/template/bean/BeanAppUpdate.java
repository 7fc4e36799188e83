package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the app-update check; no screen reads its payload yet. */
public class BeanAppUpdate extends BaseResponse {
}
