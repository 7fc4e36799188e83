package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistShareService call that answers with this type. */
public class DistBeanShareEssay extends BaseResponse {
}
