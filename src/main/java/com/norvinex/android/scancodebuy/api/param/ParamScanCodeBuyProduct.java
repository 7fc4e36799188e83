/*
 * Store code, UPC code and buy count for one product; the count is given by the caller or defaults
 * to one.
 */
package com.norvinex.android.scancodebuy.api.param;

/**
 * 扫码购铭品
 */
public class ParamScanCodeBuyProduct {

    public String storeCode;

    public String upcCode;

    public int buyNum;

    public ParamScanCodeBuyProduct(String storeCode, String upcCode) {
        // Delegates to the three-argument constructor with a quantity of 1.
        this(storeCode, upcCode, 1);
    }

    public ParamScanCodeBuyProduct(String storeCode, String upcCode, int buyNum) {
        this.storeCode = storeCode;
        this.upcCode = upcCode;
        this.buyNum = buyNum;
    }
}
