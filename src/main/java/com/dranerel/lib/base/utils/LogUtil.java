package com.dranerel.lib.base.utils;

/** The same LogUtil under this package's name. */
public class LogUtil extends com.dranerel.lib.base.util.LogUtil {
}
