/*
 * Groups a default province, district and city. The fields whose names end in Id hold whole
 * records. toString nests each record's own toString and prints null for any missing one.
 */
package com.norvinex.android.template.bean.inner;

public class LocationDefaultItem {
    public LocationDefaultProvince defaultProvince;
    public LocationDefaultDistrict defaultDistrictId;
    public LocationDefaultCity defaultCityId;

    @Override
    public String toString() {
        return "{" +
                "defaultProvince=" + defaultProvince + "" +
                "defaultDistrictId=" + defaultDistrictId + "" +
                "defaultCityId=" + defaultCityId + "" +
                "}";
    }
}
