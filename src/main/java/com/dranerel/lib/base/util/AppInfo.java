/*
 * Static helpers with no state, each reading one fact through the Context it is given: package
 * version, screen width, connectivity, location permission and providers, and the walle channel,
 * plus an MD5 hex digest. Where a lookup can fail, they fall back to a neutral value such as 0, ""
 * or false instead of throwing.
 */
package com.dranerel.lib.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

/** Facts about the installed app and the device's screen, and the hash used for session ids. */
public class AppInfo {

    /**
     * Looks up this app's own package; NameNotFoundException is mapped to null, which the two
     * version getters turn into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which gives false, as does
        // a missing ConnectivityManager.
        return info != null && info.isConnected();
    }

    /** MD5 of the text, as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            // String.valueOf turns a null text into "null" before hashing, so null input still
            // gets a digest; the checked exceptions from getInstance and getBytes land in the
            // catch below.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the unsigned value 0 to 255 and %02x pads it to two digits, so
                // byte 10 becomes "0a" and byte -1 becomes "ff"; the 16 MD5 bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is a decimal String.hashCode, not 32 hex digits; unlike the try branch,
            // it dereferences text directly.
            return String.valueOf(text.hashCode());
        }
    }

    /** Digest of the text used as a push alias: the same MD5 hex as hash. */
    public static String digest(String text) {
        return hash(text);
    }

    /** The channel walle wrote into the APK; "" when the APK carries none. */
    public static String getChannel(Context context) {
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(context);
        return channel == null ? "" : channel;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Either grant is enough, so coarse location alone gives true.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on; a missing LocationManager gives
        // false.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }
}
