package com.norvinex.lib.base.utils;

import com.dranerel.lib.base.util.Logger;

/** Log of the older code; writes through the app's Logger. */
public class LogUtil {

    public static void e(String msg) {
        Logger.error(msg);
    }

    public static void e(String tag, String msg) {
        if (Logger.enabled) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Logger.info(msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }
}
