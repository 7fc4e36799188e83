/*
 * Holder for one address record, keyed by addressId and linked to its parent through
 * parentAddressId. toString lists all nine fields, the same shape as AddrCity and AddrDistrict.
 */
package com.norvinex.android.template.bean.inner;

public class AddrProvince {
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
        // An unset int field prints as 0, and an unset string prints as null.
        return "{" +
                "addressAttr="+addressAttr+"" +
                "addressId="+addressId+"" +
                "addressLevel="+addressLevel+"" +
                "addressName="+addressName+"" +
                "areaCode="+areaCode+"" +
                "parentAddressId="+parentAddressId+"" +
                "path="+path+"" +
                "pathCh="+pathCh+"" +
                "zipCode="+zipCode+"" +
                "}";
    }
}
