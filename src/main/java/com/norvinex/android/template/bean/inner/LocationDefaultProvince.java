package com.norvinex.android.template.bean.inner;

/** The province of a default location: same fields as LocationDefaultCity. */
public class LocationDefaultProvince {
    public String addressAttr;
    public int addressId;
    public int addressLevel;
    public String addressName;
    public String areaCode;
    public int parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;
}
