/*
 * Order-cancel response type adding nothing to BaseResponse beyond a public constructor.
 */
package com.norvinex.android.scancodebuy.bean;

import android.support.annotation.Keep;

import com.dranerel.lib.bean.BaseResponse;

@Keep
public class OrderCancelRespone extends BaseResponse {

    public OrderCancelRespone() {
    }
}
