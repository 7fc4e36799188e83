/*
 * Wraps the location manager for one request whose level is fixed at construction. The chainable
 * setters change cache, GPS and interval on that same request. startUpdates registers an inner
 * listener that forwards each location and status event to whatever callback is set at that
 * moment, so setCallback may come before or after starting. stopUpdates unregisters that listener.
 * stopIfNoCallback does so only when no callback is set and then drops the listener, after which
 * startUpdates logs and returns without registering.
 */
package com.dranerel.lib.geo;

import android.content.Context;

import com.dranerel.lib.base.util.Logger;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationHelper {
    private LocationCallback callback;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private TencentLocationListener locationListener;

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int MODE_4 = 4;


    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    public static final int CODE_404 = 404;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_NEG_1 = -1;

    /**
     * Private: create passes the POI request level, and createWithLevel passes the given level
     * straight to the request.
     */
    private LocationHelper(Context context, int level) {
        locationManager = TencentLocationManager.getInstance(context);
        locationRequest = TencentLocationRequest.create().setRequestLevel(level);

        // The listener is built once here and reads the callback field on each event, so
        // clearCallback silences events without unregistering.
        locationListener = new TencentLocationListener() {

            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                if (callback != null) {
                    callback.onLocationChanged2(location, error, reason);
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                if (callback != null) {
                    callback.onStatusUpdate2(name, status, desc);
                }
            }
        };
    }

    public static LocationHelper createWithLevel(Context context, int level) {
        return new LocationHelper(context, level);
    }

    public static LocationHelper create(Context context) {
        return new LocationHelper(context, TencentLocationRequest.REQUEST_LEVEL_POI);
    }

    public LocationHelper setAllowCache(boolean enable) {
        locationRequest.setAllowCache(enable);
        return this;
    }

    public LocationHelper setAllowGps(boolean enable) {
        locationRequest.setAllowGPS(enable);
        return this;
    }

    public LocationHelper setInterval(long interval) {
        locationRequest.setInterval(interval);
        return this;
    }

    public long getInterval() {
        return locationRequest.getInterval();
    }

    public boolean isAllowCache() {
        return locationRequest.isAllowCache();
    }

    public boolean isAllowGps() {
        return locationRequest.isAllowGPS();
    }

    public LocationHelper setCallback(LocationCallback callback) {
        this.callback = callback;
        return this;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void startUpdates() {
        // The listener is null only after stopIfNoCallback has dropped it, so a restart after that
        // call does nothing but log.
        if (locationRequest == null || locationListener == null) {
            if (Logger.DEBUG)
                Logger.error("tencent request or listener is null");
            return;
        }

        locationManager.requestLocationUpdates(locationRequest, locationListener);
    }

    public void stopUpdates() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Lets a shared helper stop only when no caller still holds a callback; with a callback set it
     * does nothing.
     */
    public void stopIfNoCallback() {
        if (callback == null) {
            stopUpdates();
            if (locationListener != null) {
                locationListener = null;
            }
        }
    }

    public static interface LocationCallback {
        void onLocationChanged2(TencentLocation location, int error, String reason);

        void onStatusUpdate2(String provider, int status, String desc);
    }

}
