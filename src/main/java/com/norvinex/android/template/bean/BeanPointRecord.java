package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user API call that UserRequest makes with this type. */
public class BeanPointRecord extends BaseResponse {
}
