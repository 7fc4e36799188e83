/*
 * Wraps a single store code, set once through the constructor.
 */
package com.norvinex.android.scancodebuy.api.param;

/**
 * 扫码购
 */
public class ParamScanCodeBuyStoreCode {

    public String storeCode;

    public ParamScanCodeBuyStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
