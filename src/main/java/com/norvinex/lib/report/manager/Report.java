package com.norvinex.lib.report.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dranerel.commonbusinesslib.utils.CookieUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.lib.network.config.Http;

import java.util.Map;

/**
 * Page-view and click reports of the older code, sent through the app's ReportTracker. mPPRD is the
 * tag of the last click (or of the web page's cookie), sent as "pprd" with the older requests.
 */
public class Report {

    private static Report sInstance;

    public String mPPRD;

    private Report() {
    }

    public static synchronized Report getInstance(Context context) {
        if (sInstance == null) sInstance = new Report();
        return sInstance;
    }

    /** Reports a page view: page tag, outer tag, page name, product id and shop id. */
    public void reportPV(Context context, String ptag, String otPtag, String page, String pid, String shopId) {
        ReportTracker.getInstance().reportPage(ptag, otPtag, page, pid, shopId, UserPrefs.getUin());
    }

    /** The page name becomes the refer of the next report. */
    public void setRefer(String refer) {
        ReportTracker.getInstance().updateRefer(refer);
    }

    /** Reports a click tag (pprd) and keeps it for the following requests. */
    public void reportClick(Context context, String pprd) {
        if (TextUtils.isEmpty(pprd)) return;
        mPPRD = pprd;
        ReportTracker.getInstance().reportProduct(pprd, UserPrefs.getUin());
    }

    /** Takes the pprd that a web page left in its cookie. */
    public String getCookiePPRD() {
        String pprd = readCookie("pprd");
        if (!TextUtils.isEmpty(pprd)) mPPRD = pprd;
        return pprd;
    }

    /** The report session a web page left in its cookie. */
    public String getCookieSession() {
        return readCookie("session");
    }

    private String readCookie(String name) {
        try {
            Map<String, String> cookies = CookieUtils.parseCookies(CookieManager.getInstance(), Http.URL);
            return cookies.get(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
