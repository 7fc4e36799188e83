// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.object.param;

/** Geocoding: the coordinate of an address, optionally within a region (a city). */
public class Address2GeoParam {
    public String address;
    public String region;

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }
}
