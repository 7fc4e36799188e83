package com.dranerel.lib.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device id and model sent in the A-UA header. */
public class DeviceIdentity {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String uuid;

    /** A random id made once per process, sent as the uuid cookie. */
    public static synchronized String getUuid() {
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }
}
