package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistMessageService call that answers with this type. */
public class DistBeanMessageCenter extends BaseResponse {
}
