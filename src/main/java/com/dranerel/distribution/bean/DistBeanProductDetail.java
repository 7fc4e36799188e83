package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistProductService call that answers with this type. */
public class DistBeanProductDetail extends BaseResponse {
}
