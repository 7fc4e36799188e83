/*
 * Response type whose whole payload is a single boolean data flag.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserSetPayPw  extends BaseResponse{
    public boolean data;
}
