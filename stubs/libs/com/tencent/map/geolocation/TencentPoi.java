/* Stand-in for Tencent's location SDK: a place near a location fix. */
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    double getLatitude();

    double getLongitude();
}
