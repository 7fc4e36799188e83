package com.dranerel.commonbusinesslib.utils;

import com.google.gson.Gson;

/** Formats prices and objects for display and logs. */
public class FormatUtils {
    private static final Gson GSON = new Gson();

    public static String formatPrice(String price) {
        return CurrencyUtils.format(price);
    }

    /** The object as JSON, for logs. */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
