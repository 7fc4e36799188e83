/*
 * Response of locateStore, wrapping one DataLocateStore as its data.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanLocateStore extends BaseResponse {
    public DataLocateStore data;
}
