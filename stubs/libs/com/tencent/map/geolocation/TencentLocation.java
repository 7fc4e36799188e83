/*
 * Stand-in for Tencent's location SDK (a device service; the served 7.x SDK lacks
 * TencentLocationRequest.setAllowCache): a location fix as the app reads it.
 */
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getProvider();

    String getNation();

    String getProvince();

    String getCity();

    String getCityCode();

    String getDistrict();

    String getStreet();

    String getAddress();

    List<TencentPoi> getPoiList();
}
