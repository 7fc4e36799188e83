/*
 * Response of getPayResult, wrapping one DataPayResult as its data.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class EgoBeanPayResult extends BaseResponse {
    public DataPayResult data;
}
