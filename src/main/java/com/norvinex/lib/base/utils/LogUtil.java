package com.norvinex.lib.base.utils;

/** The older code's name for the app's LogUtil. */
public class LogUtil extends com.dranerel.lib.base.util.LogUtil {
}
