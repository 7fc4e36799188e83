package com.dranerel.lib.base.util;

/** String checks of scanned codes. */
public class StringUtil {

    public static boolean isValidUpc(String code) {
        return ValidateUtils.isValidUpc(code);
    }
}
