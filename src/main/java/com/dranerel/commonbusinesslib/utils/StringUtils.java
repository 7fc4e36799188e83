/*
 * Replaces empty or null text with a fallback string.
 */
package com.dranerel.commonbusinesslib.utils;

import android.text.TextUtils;

/** Text defaults. */
public class StringUtils {

    public static String defaultIfEmpty(CharSequence text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text.toString();
    }

    /**
     * The one-argument form falls back to the empty string.
     */
    public static String defaultIfEmpty(CharSequence text) {
        return defaultIfEmpty(text, "");
    }
}
