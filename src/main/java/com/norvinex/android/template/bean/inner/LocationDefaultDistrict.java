/*
 * Holder for a default district record with the same nine fields and toString as
 * LocationDefaultCity. It is a separate type, so a district cannot be assigned where a city is
 * expected.
 */
package com.norvinex.android.template.bean.inner;

public class LocationDefaultDistrict {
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
        // Values are joined by string concatenation, so an unset addressId prints as 0.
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
