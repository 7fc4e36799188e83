/*
 * Response with no fields beyond the base response, returned by addCartItem.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanResult extends BaseResponse {
}
