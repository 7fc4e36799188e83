/*
 * Response whose data is a bare boolean rather than a nested object.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserPrepayCardBinding extends BaseResponse {
    public boolean data;
}
