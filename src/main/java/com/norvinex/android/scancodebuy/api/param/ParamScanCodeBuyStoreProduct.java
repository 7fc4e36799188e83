/*
 * Pairs a store code with a UPC code, both set through the constructor.
 */
package com.norvinex.android.scancodebuy.api.param;

/**
 * 扫码购
 */
public class ParamScanCodeBuyStoreProduct {

    public String storeCode;

    public String upcCode;

    public ParamScanCodeBuyStoreProduct(String storeCode, String upcCode) {
        this.storeCode = storeCode;
        this.upcCode = upcCode;
    }
}
