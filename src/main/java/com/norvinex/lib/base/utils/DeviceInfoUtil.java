package com.norvinex.lib.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Device facts for the A-UA header. */
public class DeviceInfoUtil {

    /** The Wi-Fi MAC address, or "" when it can't be read. */
    public static String getMAC(Context context) {
        if (context == null) return "";
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }
}
