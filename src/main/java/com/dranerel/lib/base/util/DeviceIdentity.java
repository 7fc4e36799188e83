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

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }
}
