/*
 * Response of getProductInfo, wrapping the single ScanCodeBuyProduct found for one lookup.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;

public class BeanScanCodeBuyProduct extends BaseResponse {
    public ScanCodeBuyProduct data;
}
