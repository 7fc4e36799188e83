package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of a channel page's data; no screen reads its payload yet. */
public class BeanModele extends BaseResponse {
}
