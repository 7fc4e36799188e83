package com.dranerel.lib.base.util;

/** Short form of Logger. */
public class LogUtil {

    public static void d(String msg) {
        Logger.d(msg);
    }
}
