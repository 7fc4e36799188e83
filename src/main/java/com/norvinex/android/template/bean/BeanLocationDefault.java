package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.LocationDefaultItem;

/** Response of the default location for a province and city name: the matching address records. */
public class BeanLocationDefault extends BaseResponse {
    public LocationDefaultItem data;
}
