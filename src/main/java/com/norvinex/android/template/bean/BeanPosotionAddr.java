package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.LocationDefaultItem;

/** Response of looking up province, city and district by their names: the matching address records. */
public class BeanPosotionAddr extends BaseResponse {
    public LocationDefaultItem data;
}
