package com.norvinex.lib.base.utils;

import android.content.Context;

import com.dranerel.commonbusinesslib.utils.CookieUtils;
import com.norvinex.lib.network.config.Http;

/** Puts the report and login cookies on the older code's web host (Http.URL), through CookieUtils. */
public class CookiesUtil {

    public static void syncCookies(Context context) {
        syncCookies(context, null);
    }

    /** Report cookies (refer, pprd from the page tag, session ...) for the H5 pages. */
    public static void syncCookies(Context context, String pTag) {
        CookieUtils.syncCookiesWithTag(context, pTag, Http.URL);
    }

    /** The login cookie (sid) for the H5 pages. */
    public static void syncCookiesForLogin(Context context) {
        CookieUtils.syncLoginCookies(context, Http.URL);
    }
}
