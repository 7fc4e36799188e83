package com.dranerel.commonbusinesslib.utils;

import android.text.TextUtils;

/** Text for display. */
public class TextFormatUtils {

    /** The text, or "" for null. */
    public static String toText(CharSequence text) {
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }
}
