/*
 * All output goes through d, i, warn, error and trace, and each checks enabled first; the other
 * methods are aliases. For example, debug, log and print all reach d at debug level, and verbose
 * reaches trace at verbose level. String.valueOf makes a null message print as the text "null".
 */
package com.dranerel.lib.base.util;

import android.util.Log;

/**
 * The app's log: every method writes to Android's log while logging is on (setDebug at start-up);
 * the one-argument forms use the app's tag.
 */
public class Logger {
    public static final String TAG = "NORVINEX";
    /**
     * setDebug keeps these three flags equal, but the logging methods here read only enabled; all
     * three are public, so other code can also set them one by one.
     */
    public static boolean DEBUG = true;
    public static boolean enabled = true;
    public static boolean debug = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
        enabled = debug;
        Logger.debug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        trace(tag, msg);
    }
}
