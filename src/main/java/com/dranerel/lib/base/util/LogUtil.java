/*
 * Every method reaches Android's Log only while Logger.enabled is true. The tag-less forms use
 * Logger.TAG: d, debug and log write at debug level, info and i at info level, and e at error
 * level.
 */
package com.dranerel.lib.base.util;

/** Short forms of Logger, with or without a tag; the older code's LogUtil extends it. */
public class LogUtil {

    public static void d(String msg) {
        Logger.d(msg);
    }

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debugTagged(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String msg) {
        Logger.info(msg);
    }

    public static void infoTagged(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void e(String msg) {
        Logger.error(msg);
    }

    public static void e(String tag, String msg) {
        // Logger has no tagged error method, so this method checks Logger.enabled and calls Log.e
        // itself.
        if (Logger.enabled) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Logger.info(msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }
}
