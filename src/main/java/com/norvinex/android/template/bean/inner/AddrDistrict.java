/*
 * Holder for one address record: id, level, parent id, name, area and zip codes, and two path
 * strings. Its fields and toString match AddrCity field for field, though the two types share no
 * supertype.
 */
package com.norvinex.android.template.bean.inner;

public class AddrDistrict {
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
        // Null strings print as null, and ints print as decimal digits.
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
