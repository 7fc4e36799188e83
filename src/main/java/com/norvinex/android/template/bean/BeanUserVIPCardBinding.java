/*
 * Response type whose payload is one boolean data flag, with no nested object.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserVIPCardBinding extends BaseResponse {
    public boolean data;
}
