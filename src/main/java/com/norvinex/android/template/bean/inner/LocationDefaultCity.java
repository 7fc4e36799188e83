/*
 * Holder for a default city record with the nine address fields also found in AddrCity. The two
 * classes are unrelated types, so values must be copied field by field to move between them.
 */
package com.norvinex.android.template.bean.inner;

public class LocationDefaultCity {
    public String addressAttr;
    public int addressId;
    public int addressLevel;
    public String addressName;
    public String areaCode;
    public int parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;

    @Override
    public String toString() {
        // Int fields print as digits, and null strings print as null.
        return "{" +
                "addressAttr=" + addressAttr + "" +
                "addressId=" + addressId + "" +
                "addressLevel=" + addressLevel + "" +
                "addressName=" + addressName + "" +
                "areaCode=" + areaCode + "" +
                "parentAddressId=" + parentAddressId + "" +
                "path=" + path + "" +
                "pathCh=" + pathCh + "" +
                "zipCode=" + zipCode + "" +
                "}";
    }
}
