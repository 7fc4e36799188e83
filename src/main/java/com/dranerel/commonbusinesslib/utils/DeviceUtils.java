package com.dranerel.commonbusinesslib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.dranerel.lib.base.util.DeviceIdentity;

/** Device identifiers. */
public class DeviceUtils {

    /** The IMEI when the phone permission is granted, else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String imei = tm == null ? null : tm.getDeviceId();
                if (imei != null) return imei;
            } catch (SecurityException e) {
                // falls back to the Android id
            }
        }
        return DeviceIdentity.getDeviceId(context);
    }
}
