// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location() {
    }

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
