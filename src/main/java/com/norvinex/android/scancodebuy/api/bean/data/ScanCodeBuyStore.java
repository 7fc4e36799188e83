/*
 * Store record with contact details, coordinates held as strings, a BigDecimal distance, city,
 * company and service codes, and a mutable checked flag.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

import java.math.BigDecimal;

/**
 * 扫码购门店
 */
public class ScanCodeBuyStore {

    public String storeCode;

    public String type;

    public String storeName;

    public String address;

    public String tel;

    public String longitude;

    public String latitude;

    public BigDecimal distance;

    public String cityId;

    public String cityName;

    public String companyCode;

    public String serviceCode;

    public String serviceType;

    public boolean checked;
}
