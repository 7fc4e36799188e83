/*
 * Response of getPaymentInfo, wrapping one DataCommitOrder as its data.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class EgoBeanCommitOrder extends BaseResponse {


    public DataCommitOrder data;


}
