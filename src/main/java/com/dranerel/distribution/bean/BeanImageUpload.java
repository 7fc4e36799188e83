package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistImageService call that answers with this type. */
public class BeanImageUpload extends BaseResponse {
}
