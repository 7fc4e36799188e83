/*
 * Response of getOrderDetail, wrapping one DataOrderDetail as its data.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class EgoBeanOrderDetail extends BaseResponse {
    public DataOrderDetail data;
}
