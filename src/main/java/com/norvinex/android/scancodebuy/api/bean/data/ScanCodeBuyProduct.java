/*
 * Product data for scan-code buying: UPC, name, units, specs and several price strings, plus a buy
 * count that starts at zero.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

/**
 * 扫码购铭品
 */
public class ScanCodeBuyProduct {

    public String upcCode;

    public String productName;

    public String units;

    public String specs;

    public String salePrice;

    public String marketingPrice;

    public String discPrice;

    ///计算后的金额
    public String goodsTotalPrice;

    public String discTotalPrice;

    public String totalPrice;

    public int buyNum = 0;

}
