package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistUserService call that answers with this type. */
public class DistBeanBindAccountSms extends BaseResponse {
}
