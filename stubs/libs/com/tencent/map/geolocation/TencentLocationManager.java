/*
 * Stand-in for Tencent's location SDK, a device service that is not rebuilt here: this machine
 * has no location provider, so every request answers at once with error 1 (no fix), as the SDK
 * does when positioning fails.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    public static final int ERROR_NO_FIX = 1;
    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(null, ERROR_NO_FIX, "no location provider");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }
}
