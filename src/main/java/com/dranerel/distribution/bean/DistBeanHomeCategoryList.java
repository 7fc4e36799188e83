package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the DistMainService call that answers with this type. */
public class DistBeanHomeCategoryList extends BaseResponse {
}
