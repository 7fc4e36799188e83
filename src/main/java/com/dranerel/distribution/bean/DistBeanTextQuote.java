package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistEditService call that answers with this type. */
public class DistBeanTextQuote extends BaseResponse {
}
