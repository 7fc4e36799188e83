/*
 * Response shared by the four order list queries, wrapping DataOrders as its data.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class EgoBeanOrderList extends BaseResponse {
    public DataOrders data;
}
