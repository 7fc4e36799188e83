/*
 * Response of getOrderFee, wrapping one ScanCodeBuyOrderDetail built from an order confirm
 * parameter.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyOrderDetail;


public class BeanScanCodeBuyOrder extends BaseResponse {
    public ScanCodeBuyOrderDetail data;
}
