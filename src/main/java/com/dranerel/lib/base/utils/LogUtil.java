package com.dranerel.lib.base.utils;

import com.dranerel.lib.base.util.Logger;

/** Logging with or without a tag, written through Logger. */
public class LogUtil {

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
}
