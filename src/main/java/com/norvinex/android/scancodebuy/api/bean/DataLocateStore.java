package com.norvinex.android.scancodebuy.api.bean;

/**
 * Every field but type is a String, so convert latitude, longitude and cityId before numeric use.
 */
public class DataLocateStore {
    public String latitude;
    public String cityId;
    public String address;
    public String storeName;
    public String serviceType;
    public String serviceCode;
    public String companyCode;
    public String tel;
    public String cityName;
    public String longitude;
    public int type;
    public String storeCode;

}
