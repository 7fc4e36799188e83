package com.dranerel.commonbusinesslib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/** Formats amounts of money given as text. */
public class CurrencyUtils {

    /** The amount with two decimals ("12.5" gives "12.50"); empty or unreadable text gives "0.00". */
    public static String format(CharSequence amount) {
        if (TextUtils.isEmpty(amount)) return "0.00";
        try {
            return new BigDecimal(amount.toString().trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
