/*
 * Writes app-specific cookies into the shared WebView CookieManager for the host of a given URL.
 * Both sync methods follow the same steps. They first read the host's current cookies into a map,
 * then clear the whole cookie store if the URL contains the share base URL. They add their own
 * name/value pairs, write every pair back under the bare host, and finally persist the store:
 * `flush` on API 21 and later, `CookieSyncManager` on older releases. If a URL cannot be parsed or
 * has no host, the host of the share base URL is used instead.
 */
package com.dranerel.commonbusinesslib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.DeviceIdentity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.report.tracker.ReportTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步Cookies
 */
public class CookieUtils {
    private static String getHost2(String url) {
        Logger.debug("---------------------->>>>url:" + url);
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Logger.debug("--------------------->>>host:" + host);
        if (TextUtils.isEmpty(host)) {
            host = getHost2(AppConstants.BASE_URL_SHARE);
        }
        return host;
    }

    /**
     * 同步Cookies
     *
     * @param context
     * @param pType   pprd中需要保存的标识
     * @param url     需要设置Cookies的网络地址
     */
    public static void syncCookiesWithTag(Context context, String pType, String url) {
        Logger.debug("mess", "url:" + url);
        // Only absolute http or https URLs get cookies; relative, custom-scheme, null and empty
        // URLs are ignored.
        if (TextUtils.isEmpty(url)) return;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The host's cookies are read before the store may be cleared below. Because of that, its
        // existing pairs survive the removal and are written back together with the new ones.
        // Cookies for every other host are lost.
        Map<String, String> cookies = parseCookies(cookieManager, url);

        // Remove all cookies when the URL belongs to the share host
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (url.contains(AppConstants.BASE_URL_SHARE)) {
                cookieManager.removeAllCookies(null);
            }
        } else {
            if (url.contains(AppConstants.BASE_URL_SHARE)) {
                cookieManager.removeAllCookie();
            }
        }

        // `Map.put` replaces any same-named cookie read from the store, so the values set from
        // here on win over the stored ones.
        cookies.put("refer", ReportTracker.getInstance().getRefer());

        if (!TextUtils.isEmpty(pType)) {
            // The `%S` conversion upper-cases its argument and the first argument is empty. So
            // pType "home" yields "OT.-IN.HOME".
            cookies.put("pprd", String.format("OT.%1$S-IN.%2$S", "", pType));
        } else {
            cookies.put("pprd", ReportTracker.getInstance().ptag);
        }
        cookies.put("storeId", AppPrefs.getStoreId());
        cookies.put("USER_UIN", UserPrefs.getUin());
        // A new session value is requested from the tracker on every call.
        cookies.put("session", ReportTracker.getInstance().refreshSession().toString());
        cookies.put("uuid", DeviceIdentity.getUuid());

        // Each pair is set as a plain "name=value" string with no attributes, keyed by host rather
        // than by the full URL.
        setCookies(cookieManager, cookies, getHost2(url));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            // On releases before API 21, `createInstance` has to be called before `getInstance`
            // can be used to sync.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 同步登录状态Cookies
     */
    public static void syncLoginCookies(Context context, String url) {
        // This method has no empty check, unlike `syncCookiesWithTag`, so a null URL throws
        // NullPointerException at `startsWith`.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = parseCookies(cookieManager, url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (url.contains(AppConstants.BASE_URL_SHARE)) {
                cookieManager.removeAllCookies(null);
            }
        } else {
            if (url.contains(AppConstants.BASE_URL_SHARE)) {
                cookieManager.removeAllCookie();
            }
        }

        // The value has the form "android,<versionName>,<channel>". The sid comes from
        // `UserPrefs`, which returns "" when no sid is stored.
        cookies.put("BD-EGO_TERMINAL", "android," + AppInfo.getVersionName(context) + "," + AppInfo.getChannel(context));
        cookies.put("sid", UserPrefs.getSid());

        setCookies(cookieManager, cookies, getHost2(url));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 获取cookie
     *
     * @param url 需要获取Cookies的URL
     * @return
     */
    public static String getCookie2(String url) {
        // The lookup uses the host only, so cookies set under a full URL path are matched through
        // the host.
        String domain = getHost2(url);
        return CookieManager.getInstance().getCookie(domain);
    }

    public static Map<String, String> parseCookies(CookieManager cookieManager, String url) {
        String domain = getHost2(url);
        String cookiesString = cookieManager.getCookie(domain);

        // An empty or missing cookie string gives a new, mutable, empty map, which the sync
        // methods then fill.
        if (TextUtils.isEmpty(cookiesString)) return new HashMap<>();
        // Cookie values may hold session data, so they are not logged
        Logger.debug("mess", "cookies loaded");

        String[] cookieArray = cookiesString.split(";");
        Map<String, String> cookieMap = new HashMap<>();
        for (String cookie : cookieArray) {
            // The split uses a limit of 2 so that values containing '=' stay whole: " a=b=c" gives
            // key "a" and value "b=c". Keys are trimmed of the space that follows each ';', and
            // pieces without '=' are dropped.
            String[] c = cookie.split("=", 2);
            if (c.length > 1) {
                cookieMap.put(c[0].trim(), c[1]);
            }
        }
        return cookieMap;
    }

    private static void setCookies(CookieManager cookieManager, Map<String, String> cookie, String domain) {
        for (Map.Entry<String, String> entry : cookie.entrySet()) {
            cookieManager.setCookie(domain, entry.getKey() + "=" + entry.getValue());
        }
    }
}
