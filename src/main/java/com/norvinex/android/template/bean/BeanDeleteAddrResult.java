package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of deleting a receiving address; only the code tells the outcome. */
public class BeanDeleteAddrResult extends BaseResponse {
}
