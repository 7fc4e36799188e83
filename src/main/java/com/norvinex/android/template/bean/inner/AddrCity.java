/*
 * Holder for one address record that points to its parent by parentAddressId. The same nine fields
 * and the same toString appear in AddrDistrict, AddrProvince and the LocationDefault classes.
 */
package com.norvinex.android.template.bean.inner;

public class AddrCity {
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
        // String concatenation turns a null string into the text null, so an unset field prints as
        // name=null and an unset int prints as 0.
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
