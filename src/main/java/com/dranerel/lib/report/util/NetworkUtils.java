package com.dranerel.lib.report.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/** Helpers of the page-view report: the network type and the ptag chain. */
public class NetworkUtils {

    /** The host of a page URL, used as the ptag of a web page; "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * The ptag of a page report: the outer code and the inner code when given, else the previous
     * ptag carries on.
     */
    public static String buildPtag(String ot, String in, String previous) {
        if (TextUtils.isEmpty(ot) && TextUtils.isEmpty(in)) {
            return previous == null ? "" : previous;
        }
        return (ot == null ? "" : ot) + "." + (in == null ? "" : in);
    }

    /** The ptag of an event report: an event always names its own codes. */
    public static String buildOtherPtag(String ot, String in, String previous) {
        return (ot == null ? "" : ot) + "." + (in == null ? "" : in);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * A ptag carried by an H5 page starts with 2; inside the app it is reported with 1 instead
     * (e.g. "2035" becomes "1035"). Null becomes "".
     */
    public static String normalizePtag(String ptag) {
        if (TextUtils.isEmpty(ptag)) return "";
        return ptag.startsWith("2") ? "1" + ptag.substring(1) : ptag;
    }

    public static String formatPtag(String ptag) {
        return normalizePtag(ptag);
    }

    public static String encodePtag(String pprd) {
        return normalizePtag(pprd);
    }

    /** The event code prefix of a floor's pprd, to which the clicked position is appended. */
    public static String getPagePrefix(String pprd) {
        return normalizePtag(pprd);
    }

    public static String getPprdCode(String pprd) {
        return normalizePtag(pprd);
    }

    /** The normalized ptag, URL-encoded for a cookie value. */
    public static String encode(String ptag) {
        try {
            return java.net.URLEncoder.encode(normalizePtag(ptag), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return normalizePtag(ptag);
        }
    }
}
