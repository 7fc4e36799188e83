/*
 * Response of getBags, carrying the list of Bag entries found for a store code.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.Bag;

import java.util.List;

public class BeanScanCodeBuyBag extends BaseResponse {
    public List<Bag> data;
}
