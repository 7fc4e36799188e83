/*
 * Response of getProductInfoList, wrapping the list of ScanCodeBuyProduct entries returned for a
 * batch lookup.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;

import java.util.List;

public class BeanScanCodeBuyProductList extends BaseResponse {
    public List<ScanCodeBuyProduct> data;
}
