package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistHaveShareService call that answers with this type. */
public class BeanShareAgain extends BaseResponse {
}
