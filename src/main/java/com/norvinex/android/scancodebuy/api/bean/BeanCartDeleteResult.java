/*
 * Response of deleteCartItem, adding one integer local_flag to the base response.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanCartDeleteResult extends BaseResponse {
    public int local_flag;
}
