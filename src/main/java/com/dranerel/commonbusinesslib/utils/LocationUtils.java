/*
 * Turns a Tencent location into one line of text for logs.
 */
package com.dranerel.commonbusinesslib.utils;

import com.tencent.map.geolocation.TencentLocation;

/** Describes a location for logs. */
public class LocationUtils {

    public static String describe(TencentLocation location) {
        // A null location gives the text null, not an exception.
        if (location == null) return "null";
        return "{lat:" + location.getLatitude() + ", lng:" + location.getLongitude() + ", city:" + location.getCity()
                + ", cityCode:" + location.getCityCode() + ", address:" + location.getAddress() + "}";
    }
}
