package com.norvinex.lib.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.dranerel.lib.base.util.AppInfo;

/** App and screen facts for the older code, through the app's AppInfo. */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        return AppInfo.getScreenWidth(context);
    }

    /** The version name, or "" without a context. */
    public static String getPackageVersionName(Context context) {
        return context == null ? "" : AppInfo.getVersionName(context);
    }

    /** The version code, or 0 without a context. */
    public static int getPackageVersionCode(Context context) {
        return context == null ? 0 : AppInfo.getVersionCode(context);
    }

    /** MD5 of the text, as 32 lower-case hex digits. */
    public static String md5(String text) {
        return AppInfo.hash(text);
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Scales the page of a web view by the given factor (1 = 100 %). */
    public static void scaleView(WebView webView, float scale) {
        webView.setInitialScale((int) (scale * 100));
    }
}
